/*
 * Abstract RelativeLayout base for views that display one IM message; subclasses decide how the
 * content is drawn.
 */
package live.ui.message;

import android.content.Context;
import android.widget.RelativeLayout;

import io.rong.imlib.model.MessageContent;

public abstract class BaseMsgView extends RelativeLayout {
	public BaseMsgView(Context context){
		super(context);
	}
	/**
	 * Implementations must cast the content to the message type they render.
	 */
	public abstract void setContent(MessageContent content);
}
