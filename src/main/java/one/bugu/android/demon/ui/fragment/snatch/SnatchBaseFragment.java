/*
 * Base for fragments that act as a HeaderScrollHelper.ScrollableContainer, such as the room list
 * returning its ListView.
 */
package one.bugu.android.demon.ui.fragment.snatch;

import one.bugu.android.demon.common.MyBaseFragment;
import one.bugu.android.demon.ui.view.customLayout.HeaderScrollHelper;

public abstract class SnatchBaseFragment extends MyBaseFragment implements HeaderScrollHelper.ScrollableContainer {

}
