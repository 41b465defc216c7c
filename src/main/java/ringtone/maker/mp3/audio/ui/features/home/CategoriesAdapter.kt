/*
 * Shows categories as selectable chips in a RecyclerView and passes taps to a callback supplied by
 * the caller. The adapter inflates category_item for each holder. On bind it hands the holder a
 * Category and that item's isSelected flag. The holder then sets the text, colours, background,
 * hat icon and click listener, plus a minimum width for time-range names.
 */
package ringtone.maker.mp3.audio.ui.features.home

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.domain.model.Category

class CategoriesAdapter(
    private val onItemClick: (Category) -> Unit
) : ListAdapter<Category, CategoriesAdapter.CategoryViewHolder>(CategoryDiffCallback()) {

    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.name)
        private val parent: ConstraintLayout = view.findViewById(R.id.parent)
        private val imageHat: ImageView = view.findViewById(R.id.imageHat)

        fun bind(category: Category, isSelected: Boolean, onItemClick: (Category) -> Unit) {
            name.text = category.name
            
            // The hat decoration is shown only for the Christmas category
            imageHat.visibility = if (category.name == "Christmas") View.VISIBLE else View.INVISIBLE
            
            // Colour and background are set in both branches because holders are recycled and
            // would otherwise keep the previous item's look.
            if (isSelected) {
                name.setTextColor(Color.parseColor("#000000"))
                name.setBackgroundResource(R.drawable.bg_category_active)
            } else {
                name.setTextColor(Color.parseColor("#FFFFFF"))
                name.setBackgroundResource(R.drawable.bg_category_inactive)
            }

            // A fresh listener is attached on every bind, so a tap reports the category now shown
            // rather than one bound earlier.
            parent.setOnClickListener {
                onItemClick(category)
            }
            
            // Time-range chips get a minimum width of 90dp
            val timeChip = listOf(
                itemView.context.getString(R.string.today),
                itemView.context.getString(R.string.weekly),
                itemView.context.getString(R.string.monthly),
                itemView.context.getString(R.string.all_time)
            )
            
            // The match compares against string resources in the current locale, so a name counts
            // as a time chip only if it equals one of those translated strings.
            if (timeChip.contains(category.name)) {
                // Converts 90dp to pixels; at a density of 2.0 this gives 180 px.
                val width = (90 * itemView.context.resources.displayMetrics.density).toInt()
                name.minWidth = width
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.category_item, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = getItem(position)
        // Selection is read from the item itself, so the adapter keeps no selected-position state
        // of its own.
        holder.bind(category, category.isSelected, onItemClick)
    }
}
