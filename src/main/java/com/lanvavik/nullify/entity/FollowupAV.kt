package com.lanvavik.nullify.entity

import androidx.annotation.Keep

/**
 * Remote follow-up by audio or video (commodityType 11 and 12); it carries the same call fields
 * as Audio.
 */
@Keep
class FollowupAV : Audio()
