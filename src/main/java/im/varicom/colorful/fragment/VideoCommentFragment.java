/*
 * Shows a live room's comments in a list and polls the server for them. setRoom stores the room
 * and role and starts the first load. Each answer replaces both the comments list and the
 * adapter's rows, then posts the next load REFRESH_MS later on the main-thread handler; a failed
 * load also posts the next one. Polling ends once the view is gone, because onDestroyView removes
 * the pending refresh and answers that arrive without a view post nothing. Tapping a row passes
 * the matching Comment to the host activity.
 */
package im.varicom.colorful.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.varicom.api.ApiException;
import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Comment;

import java.util.ArrayList;
import java.util.List;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.av.hls.request.CommentListRequest;
import im.varicom.colorful.av.hls.request.CommentParam;
import im.varicom.company.pcom320.R;

/**
 * A live room's comments, loaded again every REFRESH_MS. Picking one hands it to the host
 * (a CommentListener) to be answered.
 */
public class VideoCommentFragment extends BaseFragment {

    /**
     * The wait in milliseconds is counted from when an answer or failure arrives, not from when
     * the request went out.
     */
    static final long REFRESH_MS = 5000;

    /**
     * Bound to the main looper, so the refresh calls load() on the UI thread, where the adapter
     * may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept in the same order as the adapter's rows, so a tapped position indexes the right
     * Comment.
     */
    private final List<Comment> comments = new ArrayList<Comment>();
    private ArrayAdapter<String> adapter;
    private String roomNo;
    private long roleId;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };

    public static VideoCommentFragment newInstance() {
        return new VideoCommentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_comment, container, false);
        ListView list = (ListView) rootView.findViewById(R.id.commentList);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        // The host activity is cast on each tap, so one that does not implement CommentListener
        // throws ClassCastException.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((CommentListener) activity).addComment(comments.get(position));
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Removing the pending refresh stops the polling chain. A request already in flight still
        // answers, but its getView() check then posts nothing.
        handler.removeCallbacks(refresh);
        super.onDestroyView();
    }

    /** The room whose comments show, and the role that watches them. */
    public void setRoom(String roomNo, long roleId) {
        this.roomNo = roomNo;
        this.roleId = roleId;
        // This is the first load; each later load is posted by the previous answer.
        load();
    }

    public void addComment(Comment comment) {
        comments.add(comment);
        // Each row joins the nickname and the content with a full-width colon, so nickname A and
        // content hi show as A：hi.
        adapter.add(comment.getNickname() + "：" + comment.getContent());
    }

    private void load() {
        // Each request carries the token read at send time, along with the room and role last set.
        CommentParam param = new CommentParam(ColorfulApplication.getToken());
        param.setRoomNo(roomNo);
        param.setRid(roleId);
        executeRequest(new CommentListRequest(param, new ResponseListener<List<Comment>>() {
            @Override
            public void onResponse(List<Comment> response) {
                // An answer that arrives after the view is destroyed is ignored, which ends the
                // polling.
                if (getView() != null) {
                    // Clearing both lists first replaces the old comments instead of appending to
                    // them, and keeps their indices aligned.
                    comments.clear();
                    adapter.clear();
                    for (Comment comment : response) {
                        addComment(comment);
                    }
                    handler.postDelayed(refresh, REFRESH_MS);
                }
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(ApiException error) {
                if (getView() != null) {
                    // A failure still posts the next attempt, so polling goes on through errors
                    // while the view exists.
                    handler.postDelayed(refresh, REFRESH_MS);
                }
            }
        }));
    }
}
