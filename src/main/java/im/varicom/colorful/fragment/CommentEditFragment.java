/*
 * Sends the text typed under a live as a comment to the room given by setRoom, then empties the
 * box and hands the stored comment to the hosting activity. The send button calls send, and send
 * does nothing when no room is set or the trimmed text is empty. setComment fills the box with a
 * reply prefix for a picked comment. setRoom and setComment both touch the input view, so
 * onCreateView must have run before either is called.
 */
package im.varicom.colorful.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Comment;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.av.hls.request.AddCommentRequest;
import im.varicom.colorful.av.hls.request.CommentParam;
import im.varicom.colorful.net.ErrorListener;
import im.varicom.company.pcom320.R;

/**
 * The input box under a live: sends a comment to the room and then hands it to the host (a
 * CommentEventListener) for the list.
 */
public class CommentEditFragment extends BaseFragment {

    private EditText input;
    private String roomNo;

    public static CommentEditFragment newInstance() {
        return new CommentEditFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comment_edit, container, false);
        input = (EditText) rootView.findViewById(R.id.commentEdt);
        rootView.findViewById(R.id.commentSendBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        return rootView;
    }

    /** The room that comments go to; its title shows in the empty box. */
    public void setRoom(String roomNo, String title) {
        this.roomNo = roomNo;
        input.setHint(title);
    }

    /** Starts an answer to the comment. */
    public void setComment(Comment comment) {
        input.setText("回复" + comment.getNickname() + "：");
        // The cursor moves past the prefix so that typing continues the reply.
        input.setSelection(input.length());
        input.requestFocus();
    }

    private void send() {
        String content = input.getText().toString().trim();
        // A blank or whitespace-only entry, or a box with no room yet, sends nothing and leaves
        // the text as it is.
        if (roomNo == null || content.isEmpty()) {
            return;
        }
        CommentParam param = new CommentParam(ColorfulApplication.getToken());
        param.setRoomNo(roomNo);
        param.setRid(ColorfulApplication.getCurrentRole().getId());
        param.setContent(content);
        executeRequest(new AddCommentRequest(param, new ResponseListener<Comment>() {
            @Override
            public void onResponse(Comment comment) {
                // The box is cleared only after the server accepts the comment, so a failed send
                // keeps the text. The host activity is then cast to CommentEventListener, so it
                // must implement that interface.
                input.setText("");
                ((CommentEventListener) activity).onCommentRemoved(comment);
            }
        }, new ErrorListener(activity)));
    }
}
