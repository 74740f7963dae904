/*
 * Gives each device category a fixed set of resource ids, so a screen reads the cover picture,
 * name, power picture and prompt through one interface, whatever the category.
 */
package resource

import com.lanvavik.device.R

/** The pictures and texts that show a device category. */
interface DeviceResource {
    /**
     * coverResId and powerResId are mipmap ids, and nameResId and promptResId are string ids, as
     * each object sets them.
     */
    val coverResId: Int
    val nameResId: Int
    val powerResId: Int
    val promptResId: Int
}

object SkyWalkResource : DeviceResource {
    override val coverResId = R.mipmap.de_fog_cover_default
    override val nameResId = R.string.device_name_fog
    override val powerResId = R.mipmap.de_fog_anim_power
    override val promptResId = R.string.device_power_prompt_fog
}

object BravoTwistResource : DeviceResource {
    override val coverResId = R.mipmap.de_spoon_cover_default
    override val nameResId = R.string.device_name_spoon
    override val powerResId = R.mipmap.de_spoon_anim_power
    override val promptResId = R.string.device_power_prompt_spoon
}

object DefaultDeviceResource : DeviceResource {
    override val coverResId = R.mipmap.de_smes_cover_default
    override val nameResId = R.string.device_name_smes
    override val powerResId = R.mipmap.de_smes_anim_power
    override val promptResId = R.string.device_power_prompt_smes
}
