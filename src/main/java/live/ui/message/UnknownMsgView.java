package live.ui.message;

import android.content.Context;
import android.view.LayoutInflater;

import com.lorvavo.lightclassroom.R;

import io.rong.imlib.model.MessageContent;

/**
 * A message of a kind this app cannot show: a fixed grey line.
 */
public class UnknownMsgView extends BaseMsgView {

	public UnknownMsgView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.live_msg_unknown, this);
	}

	@Override
	public void setContent(MessageContent content) {
	}
}
