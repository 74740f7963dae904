/*
 * Feeds SetupStep pages to a banner: onCreateHolder inflates one SmesSetupItemBinding per holder,
 * and onBindView, called for each shown position, copies that step's picture and text into it.
 */
package steps

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter
import ui.binding.SmesSetupItemBinding

/** The set-up guide's pages in the banner. */
class SetupStepAdapter(steps: List<SetupStep>) : BannerAdapter<SetupStep, SetupStepAdapter.StepHolder>(steps) {

    class StepHolder(val binding: SmesSetupItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * attachToParent is false because the banner's RecyclerView adds the row to the parent itself.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int) =
        StepHolder(SmesSetupItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindView(holder: StepHolder, data: SetupStep, position: Int, size: Int) {
        holder.binding.imageView.setImageResource(data.imageRes)
        holder.binding.descriptionText.text = data.text
    }
}
