/*
 * Backs a list of ring categories shown two per row: row n shows items 2n and 2n+1, each side with
 * its title, count and thumbnail. A side with no item is hidden. Each thumbnail ImageView is
 * tagged with its image key so that ThumbnailLoadCallback can find it in the list view when
 * ImageLoader delivers the image. Tapping a thumbnail opens that category through
 * RingItemClickListener. A title-to-key map, replaced through setTitleOverrides, takes precedence
 * over each item's icon URL.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.hilauncherdev.common.util.ScreenUtil;
import com.nd.hilauncherdev.myphone.myring.R;
import com.nd.hilauncherdev.myphone.myring.model.RingInfo;
import com.nd.hilauncherdev.myphone.myring.util.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 铃声分类列表的适配器，每行显示两项
 */
public final class RingClassifyAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    // 适配器的数据
    private List items = null;

    /**
     * Maps a ring title to the key passed to the image loader instead of the icon URL. It stays
     * empty until setTitleOverrides replaces it.
     */
    private HashMap titleOverrides = new HashMap();

    /**
     * RingItemClickListener reads this context to start the detail activity.
     */
    Context context;

    // 异步加载图片的工具类
    private ImageLoader imageLoader = null;

    // 列表项的容器
    private ListView listView;

    public RingClassifyAdapter(Context context, List items, ListView listView) {
        this.context = context;
        this.items = items;
        this.listView = listView;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = new ImageLoader();
    }

    /**
     * 加载小图片
     */
    private void bindImage(RingInfo ring, ImageView view, String iconUrl,
            final ListView listView, ImageLoader imageLoader) {
        view.setOnClickListener(new RingItemClickListener(this, ring));
        // ThumbnailLoadCallback finds this view by the tag. A recycled view gets the new key, so a
        // late image for the old key no longer matches it.
        view.setTag(iconUrl);
        Drawable drawable = imageLoader.loadDrawable(iconUrl,
                new ThumbnailLoadCallback(this, listView));
        // A null result gets the loading placeholder; otherwise the returned drawable is shown at
        // once.
        if (drawable == null) {
            view.setImageResource(R.drawable.wallpaper_loading);
        } else {
            view.setImageDrawable(drawable);
        }
    }

    /**
     * Replaces the whole map rather than merging into it. RingListHandler passes the list view's
     * categoryMap here before notifyDataSetChanged.
     */
    public void setTitleOverrides(HashMap titleOverrides) {
        this.titleOverrides = titleOverrides;
    }

    public int getCount() {
        if (items != null && items.size() > 0) {
            // Two items per row, rounded up: 5 items give 5/2 + 5%2 = 2 + 1 = 3 rows, and the last
            // row has only a left item.
            return items.size() / 2 + items.size() % 2;
        }
        return 0;
    }

    public Object getItem(int position) {
        if (items != null && items.size() > 0) {
            // Indexes items by the raw position, not by row pair: position 1 returns item 1, not
            // items 2 and 3.
            return items.get(position);
        }
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RingItemViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ring_classify_item, null);
            holder = new RingItemViewHolder(this, convertView);
            // Each side gets half the screen width, and its height is that width divided by 1.2. A
            // 720 px screen gives 360 and 300. Equal weights on both containers split the row
            // evenly.
            int width = ScreenUtil.getScreenWidth(context) / 2;
            // 设置列表项两端的高宽
            LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) holder.leftContainer
                    .getLayoutParams();
            leftParams.weight = width;
            leftParams.height = (int) (width / 1.2f);
            holder.leftContainer.setLayoutParams(leftParams);
            LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) holder.rightContainer
                    .getLayoutParams();
            rightParams.weight = width;
            rightParams.height = (int) (width / 1.2f);
            holder.rightContainer.setLayoutParams(rightParams);

            // Sizing and view lookup run only for a newly inflated row; recycled rows take the
            // holder from the tag.
            convertView.setTag(holder);
        } else {
            holder = (RingItemViewHolder) convertView.getTag();
        }

        // The left slot shows item position*2. With 5 items, row 2 shows item 4 on the left, and
        // the right check (4 >= 5) fails, so the right slot is hidden.
        if ((items.size() - 1) >= (position * 2)) {
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.leftTitle.setVisibility(View.VISIBLE);
            holder.leftCount.setVisibility(View.VISIBLE);
            holder.leftImage.setVisibility(View.VISIBLE);
            holder.leftRing = (RingInfo) items.get(position * 2);
            holder.leftTitle.setText(holder.leftRing.getTitle());
            holder.leftCount.setText(String.valueOf(holder.leftRing
                    .getCount()));

            // The placeholder is set first so that a recycled row does not show the previous
            // item's picture while the new one loads.
            holder.leftImage.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.wallpaper_loading));
            // If the title is in the override map, its value replaces the icon URL as the image
            // key; otherwise getIconUrl is used.
            String img = (String) titleOverrides.get(holder.leftRing.getTitle());
            if (img == null) {
                img = holder.leftRing.getIconUrl();
            }
            bindImage(holder.leftRing, holder.leftImage, img, listView,
                    imageLoader);
        } else {
            holder.leftLayout.setVisibility(View.INVISIBLE);
            holder.leftTitle.setVisibility(View.INVISIBLE);
            holder.leftCount.setVisibility(View.INVISIBLE);
            holder.leftImage.setVisibility(View.INVISIBLE);
        }

        if ((items.size() - 1) >= (position * 2 + 1)) {
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.rightTitle.setVisibility(View.VISIBLE);
            holder.rightCount.setVisibility(View.VISIBLE);
            holder.rightImage.setVisibility(View.VISIBLE);
            holder.rightRing = (RingInfo) items.get(position * 2 + 1);
            holder.rightTitle.setText(holder.rightRing.getTitle());
            holder.rightCount.setText(String.valueOf(holder.rightRing
                    .getCount()));
            holder.rightImage.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.wallpaper_loading));
            String img = (String) titleOverrides.get(holder.rightRing
                    .getTitle());
            if (img == null) {
                img = holder.rightRing.getIconUrl();
            }
            bindImage(holder.rightRing, holder.rightImage, img, listView,
                    imageLoader);
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space, so a lone left item stays
            // at half width.
            holder.rightLayout.setVisibility(View.INVISIBLE);
            holder.rightTitle.setVisibility(View.INVISIBLE);
            holder.rightCount.setVisibility(View.INVISIBLE);
            holder.rightImage.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
