/*
 * Hosts one pending-affair screen. Callers start it through launch or launchForResult with a
 * NullifyAffair in the extras. onCreate reads that affair back through the lazy property and puts
 * the matching fragment into fragment_container. Both launchers write the same extra key that the
 * property reads. An unrecognised key closes the activity before any fragment is added.
 */
package com.lanvavik.nullify.affairs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.lanvavik.nullify.R
import com.lanvavik.nullify.affairs.fragment.BindingDevicesFragment
import com.lanvavik.nullify.affairs.fragment.PendingServiceFragment
import com.lanvavik.nullify.affairs.fragment.ProjectNullifyFragment
import com.lanvavik.nullify.entity.DoctorPendingKey
import com.lanvavik.nullify.entity.NullifyAffair
import com.lanvavik.nullify.entity.PatientPendingKey
import com.lanvavik.nullify.entity.ServiceType

class NullifyAffairActivity : AppCompatActivity() {
    companion object {
        /**
         * Plain start with no result expected. The affair travels as a Parcelable extra.
         */
        fun launch(context: Context, affair: NullifyAffair) {
            Intent(context, NullifyAffairActivity::class.java).apply {
                putExtra("key_pending", affair)
            }.also {
                context.startActivity(it)
            }
        }

        /**
         * Goes through a launcher that the caller registered, so the caller's callback receives
         * whatever result this screen ends with.
         */
        fun launchForResult(
            context: Context,
            affair: NullifyAffair,
            resultLauncher: ActivityResultLauncher<Intent>
        ) {
            Intent(context, NullifyAffairActivity::class.java).apply {
                putExtra("key_pending", affair)
            }.also {
                resultLauncher.launch(it)
            }
        }
    }

    /**
     * Read lazily because the intent is only available once the activity exists. The !! makes a
     * missing extra fail with a NullPointerException on first use in onCreate.
     */
    private val affair by lazy {
        intent.getParcelableExtra<NullifyAffair>("key_pending")!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_security_fragment_container)
        // The affair key picks the screen. Ongoing services and medicine orders share
        // PendingServiceFragment with different service types. Prescriptions are acknowledged like
        // medicine orders (both are launched for a result); any other key closes the screen.
        val nullifyFragment: Fragment = when (affair.key) {
            PatientPendingKey.ON_GOING_SERVICE_NUM.key -> {
                PendingServiceFragment.create(ServiceType.ALL.type)
            }
            PatientPendingKey.MEDICINE_ORDER_NUM.key, DoctorPendingKey.PRESCRIPTION_NUM.key -> {
                PendingServiceFragment.create(ServiceType.BUY_MEDICINE_ONLINE.type)
            }
            PatientPendingKey.BINDING_DEVICE_NUM.key -> {
                BindingDevicesFragment.newInstance()
            }
            PatientPendingKey.ATTEND_PROJECT_CODE.key -> {
                ProjectNullifyFragment.create()
            }
            else -> {
                finish()
                // Returning here skips the fragment transaction, so a finishing activity never
                // commits a fragment.
                return
            }
        }
        // This runs on every onCreate, including recreation, so a new fragment replaces any
        // restored one. replace keeps at most one fragment in the container, and the fragment's
        // simple class name is its tag.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, nullifyFragment, nullifyFragment.javaClass.simpleName)
            .commit()
    }
}
