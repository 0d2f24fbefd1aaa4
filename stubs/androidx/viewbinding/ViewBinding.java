// Stand-in for androidx.viewbinding:viewbinding (ViewBinding), which no served Maven repository holds.
package androidx.viewbinding;

import android.view.View;

/** A class that holds the views of one layout. */
public interface ViewBinding {
    View getRoot();
}
