/*
 * Shows a gift message of the live room. It inflates live_msg_gift into itself and, in setContent,
 * puts the sender's name into the live_msg_gift string.
 */
package live.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.lorvavo.lightclassroom.R;

import io.rong.imlib.model.MessageContent;

/**
 * A gift someone sent in the room.
 */
public class GiftMsgView extends BaseMsgView {
	private TextView tv_gift;

	public GiftMsgView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.live_msg_gift, this);
		tv_gift = (TextView) findViewById(R.id.tv_gift);
	}

	@Override
	public void setContent(MessageContent content) {
		// A message without user info gives an empty name instead of a NullPointerException.
		String name = content.getUserInfo() == null ? "" : content.getUserInfo().getName();
		tv_gift.setText(getResources().getString(R.string.live_msg_gift, name));
	}
}
