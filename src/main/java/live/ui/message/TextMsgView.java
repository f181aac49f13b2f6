/*
 * Shows one chat line. The sender's name and a colon are coloured with color_1ababa, followed by
 * the message text in the view's default colour.
 */
package live.ui.message;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.lorvavo.lightclassroom.R;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * A chat text: the sender's name in the accent colour, then the text.
 */
public class TextMsgView extends BaseMsgView {
	private TextView tv_content;

	public TextMsgView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.live_msg_text, this);
		tv_content = (TextView) findViewById(R.id.tv_content);
	}

	@Override
	public void setContent(MessageContent content) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (content.getUserInfo() != null) {
			// The name is added only when user info is present. Without it, the line is the bare
			// text.
			builder.append(content.getUserInfo().getName()).append("：");
			// The span runs from 0 to the length so far, which covers only the name and colon.
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps the text appended next from taking the colour.
			builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1ababa)), 0,
					builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// content must be a TextMessage, or this cast throws ClassCastException.
		builder.append(((TextMessage) content).getContent());
		tv_content.setText(builder);
	}
}
