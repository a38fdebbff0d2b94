/*
 * Each cell keeps its path as its tag, so the click handlers read the tag rather than the
 * position. The entry "addPhoto" becomes the add cell, and any other path is loaded with Glide:
 * from the web when it starts with "http", otherwise from a file. A long press sets editMode,
 * which shows the delete marks and makes taps remove pictures. The adapter keeps the caller's list
 * by reference, so every removal or re-added "addPhoto" also changes that list.
 */
package im.varicom.colorful.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import im.varicom.company.pcom320.R;

/**
 * The post's pictures, then the add cell ("addPhoto") while there is room. A long press enters the
 * edit mode, in which tapping a picture removes it.
 */
class ImageGridAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

    private final CirclePublishActivity activity;
    private final List<String> paths;
    boolean editMode;

    ImageGridAdapter(CirclePublishActivity activity, Context context, int type, List<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView
                : activity.mLayoutInflater.inflate(R.layout.item_publish_image, parent, false);
        String path = paths.get(position);
        boolean addCell = "addPhoto".equals(path);
        ImageView image = (ImageView) cell.findViewById(R.id.ivImage);
        cell.findViewById(R.id.tvAdd).setVisibility(addCell ? View.VISIBLE : View.GONE);
        cell.findViewById(R.id.tvDelete).setVisibility(editMode && !addCell ? View.VISIBLE : View.GONE);
        if (!addCell) {
            Glide.with(activity).load(path.startsWith("http") ? path : new File(path)).centerCrop().into(image);
        }
        cell.setTag(path);
        cell.setOnClickListener(this);
        cell.setOnLongClickListener(this);
        return cell;
    }

    @Override
    public void onClick(View cell) {
        String path = (String) cell.getTag();
        if ("addPhoto".equals(path)) {
            activity.pickImages();
        } else if (editMode) {
            // Removal goes by value, so a path listed twice loses only its first entry; the add
            // cell comes back once fewer than nine entries remain.
            paths.remove(path);
            if (!paths.contains("addPhoto") && paths.size() < 9) {
                paths.add("addPhoto");
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean onLongClick(View cell) {
        // Returning false leaves the long press unhandled, so the touch can still end as an
        // ordinary tap on the add cell.
        if ("addPhoto".equals(cell.getTag())) {
            return false;
        }
        editMode = true;
        notifyDataSetChanged();
        return true;
    }
}
