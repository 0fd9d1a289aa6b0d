package app.download

import android.graphics.Rect
import android.view.View
import androidx.annotation.Px
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(@Px var space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        parent.layoutManager?.let {
            // Only LinearLayoutManager and its subclasses get spacing. Otherwise, offsets stay
            // zero.
            if(it is  LinearLayoutManager){

                if (it.orientation == LinearLayoutManager.VERTICAL) {
                    // Each item gets space after it, and the first item also gets space before it.
                    // With space 8, both ends and every gap get 8 px.
                    outRect.bottom = space

                    // Add top margin only for the first item to avoid double space between items
                    if (parent.getChildLayoutPosition(view) == 0)
                        outRect.top = space
                } else {
                    outRect.right = space

                    // Add left margin only for the first item to avoid double space between items
                    if (parent.getChildLayoutPosition(view) == 0)
                        outRect.left = space

                }
            }


        }
    }
}
