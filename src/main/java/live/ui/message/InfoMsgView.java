/*
 * Shows a room notice. It inflates live_msg_info into itself and, in setContent, formats the
 * sender's name into the live_msg_info string resource.
 */
package live.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.lorvavo.lightclassroom.R;

import io.rong.imlib.model.MessageContent;

/**
 * A notice of the room, shown centred in grey: who joined it.
 */
public class InfoMsgView extends BaseMsgView {
	private TextView tv_info;

	public InfoMsgView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.live_msg_info, this);
		tv_info = (TextView) findViewById(R.id.tv_info);
	}

	@Override
	public void setContent(MessageContent content) {
		// Missing user info yields an empty name, so the notice text is still shown.
		String name = content.getUserInfo() == null ? "" : content.getUserInfo().getName();
		tv_info.setText(getResources().getString(R.string.live_msg_info, name));
	}
}
