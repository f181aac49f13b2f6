/*
 * ListView subclass with only the XML-inflation constructor, so it is declared in layouts.
 */
package live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ChatListView extends ListView {
	public ChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
