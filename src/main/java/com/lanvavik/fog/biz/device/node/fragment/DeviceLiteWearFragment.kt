package com.lanvavik.fog.biz.device.node.fragment

import androidx.fragment.app.Fragment
import com.lanvavik.fog2.R

/**
 * 展示
 */
class DeviceLiteWearFragment : Fragment(R.layout.fog_fragment_wear_lite)
