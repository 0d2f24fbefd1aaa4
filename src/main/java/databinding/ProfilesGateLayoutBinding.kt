package databinding

import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

/** Views of the layout profiles_gate_layout. */
class ProfilesGateLayoutBinding(
    val root: NestedScrollView,
    val constraintLayoutRoot: ConstraintLayout,
    val profilesFlow: Flow,
)
