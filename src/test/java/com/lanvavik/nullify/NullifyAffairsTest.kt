package com.lanvavik.nullify

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.lanvavik.fog.biz.main.HomeBackend
import com.lanvavik.nullify.NullifyBackend.idle
import com.lanvavik.nullify.NullifyBackend.server
import com.lanvavik.nullify.NullifyBackend.signIn
import com.lanvavik.nullify.affairs.NullifyAffairActivity
import com.lanvavik.nullify.entity.NullifyAffair
import com.lanvavik.nullify.http.NullifyServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NullifyAffairsTest {
    /** NullifyBackend.signIn sets RxJava's schedulers for the whole sandbox: later test classes get them back. */
    @After
    fun resetSchedulers() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }


    /** The affair screen as the pending-affairs list starts it for the key. */
    private fun open(key: String): NullifyAffairActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Only the last argument, the key, varies between tests. It chooses which kind of affair
        // the screen lists.
        NullifyAffairActivity.launch(caller, NullifyAffair("affair", "1", "", key))
        // The captured intent is built into the real screen, so the extras arrive exactly as the
        // launch helper packs them.
        val activity = Robolectric.buildActivity(NullifyAffairActivity::class.java,
            shadowOf(caller).nextStartedActivity).setup().get()
        // Drains the main looper so that the screen's first request and the list update it
        // triggers have landed before rows are read.
        idle()
        return activity
    }

    /** The text of view [id] in every row of the list, in order. */
    private fun Activity.rows(list: Int, id: Int): List<String> {
        val rv = findViewById<RecyclerView>(list)!!
        // The width is exactly 480 px and the height is unspecified. The layout is then 4000 px
        // tall, so every row of these short lists is attached as a child. mapNotNull drops rows
        // whose layout lacks the given view id.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0)
        rv.layout(0, 0, 480, 4000)
        return (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    private fun bindDevice(account: BackendServer.Account, category: Int): String {
        // The channel id embeds the account id and the category, so category 3 for an account with
        // id 7 gives "T107C3". The last byte of the MAC repeats the category digit, e.g. 33.
        val chId = "T10${account.id}C$category"
        server.addDevice(chId, category, "M$category", "66:55:44:33:22:$category$category", "1.0", "1.0")
        // Binding goes through the same backend helper the app uses, with the new channel id as
        // the only field of the JSON body.
        HomeBackend.post("api/device/bind", "{\"chId\":\"$chId\"}", null)
        return chId
    }

    @Test
    fun eachKindOfAffairListsWhatTheAccountHolds() {
        val account = signIn()
        bindDevice(account, 3)
        bindDevice(account, 4)
        // isFree is set on the map that addOrder returns. "0" here gives no free-trial suffix,
        // whereas "1" in the order-fields test yields "(free trial)".
        server.addOrder(account, "G1", 8, "Text consultation", 2)["isFree"] = "0"
        server.addOrder(account, "M1", 303, "Medicine", 2)
        server.addProject(account, "SMES", "Home training")

        val devices = open("bindingDevicesNum")
        // The two devices bound with categories 3 and 4 show as these two names, both with the
        // bound status.
        assertEquals(listOf("Fog", "SMES"), devices.rows(R.id.recycler_view, R.id.device_name))
        assertEquals(listOf("Bound", "Bound"), devices.rows(R.id.recycler_view, R.id.device_bind_status))

        // all services in progress, the medicine order left to its own screen
        val services = open("ongoingServiceNum")
        assertEquals(listOf("ID:G1"), services.rows(R.id.rv_pending_services, R.id.tv_order_number))

        val projects = open("attendedProjectNum")
        assertEquals(listOf("Home training"), projects.rows(R.id.rv_pending_project, R.id.tv_project_name))
        // The service value joins a name and a count into one string. The period's dates are not
        // fixed by this test, so it is matched only by shape: two yyyy-MM-dd dates joined by a
        // dash.
        assertEquals(listOf("Follow-up2x"), projects.rows(R.id.rv_pending_project, R.id.tv_project_service_value))
        assertTrue(projects.rows(R.id.rv_pending_project, R.id.tv_project_period_value)[0].matches(Regex("\\d{4}-\\d\\d-\\d\\d — \\d{4}-\\d\\d-\\d\\d")))
    }

    @Test
    fun unbindingReleasesEveryBoundDeviceAndCloses() {
        val account = signIn()
        val chId = bindDevice(account, 3)
        val activity = open("bindingDevicesNum")
        // One click unbinds every bound device. The toast, the emptied list and the server-side
        // status are then each checked.
        activity.findViewById<View>(R.id.btn_unbind_device)!!.performClick()
        idle()

        assertEquals("The devices have been unbound", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), activity.rows(R.id.recycler_view, R.id.device_name))
        // blockingFirst can be used because signIn makes requests run on the calling thread.
        // single requires exactly one device with this chId in the reply for category 3, and that
        // device's status must now be 2.
        assertEquals(2, NullifyServices.nullifyService.getDeviceMime("3").blockingFirst().t!!.single { it.chId == chId }.bindStatus)
        // Advancing the looper clock by 2 s lets the screen's delayed close run, after which the
        // activity is finishing.
        idle(2000)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun orderRowsOfEveryServiceTypeShowTheirFields() {
        val account = signIn()
        server.addOrder(account, "G1", 8, "Text consultation", 2)["isFree"] = "1"
        // Sex 2 and age 70 come out as "Female" and "70" in the patient info. Only this row's
        // layout has a patient-info view, so the list below has one entry.
        server.addOrder(account, "R1", 5, "Gait report", 2).apply { put("userSex", 2); put("userAge", 70) }
        server.addOrder(account, "A1", 4, "Video consultation", 2)
        server.addOrder(account, "F1", 11, "Remote follow-up", 2)
        server.addOrder(account, "M1", 303, "Levodopa", 2)["drugQuantity"] = "2 boxes"

        val services = open("ongoingServiceNum")
        val list = R.id.rv_pending_services
        assertEquals(listOf("Text consultation(free trial)", "Gait report", "Video consultation", "Remote follow-up"),
            services.rows(list, R.id.service_type))
        assertEquals(List(4) { "In progress" }, services.rows(list, R.id.order_status))
        assertEquals(List(4) { "Dr. Demo" }, services.rows(list, R.id.tv_doctor_name))
        // Patient info is the last four digits of the account's mobile, then sex, then age,
        // separated by bars.
        assertEquals(listOf("${account.mobile.takeLast(4)} | Female | 70"), services.rows(list, R.id.tv_patient_info))
        assertEquals(List(4) { "¥20.00" }, services.rows(list, R.id.tv_fee))
        // All four rows show a fee of ¥20.00, but only one row has a pay-fee view.
        assertEquals(listOf("¥20.00"), services.rows(list, R.id.tv_pay_fee))

        // The medicine order, left out of the services list above, appears under its own key
        // together with its drug quantity.
        val medicine = open("medicineOrderNum")
        assertEquals(listOf("Levodopa"), medicine.rows(R.id.rv_pending_services, R.id.service_type))
        assertEquals(listOf("2 boxes"), medicine.rows(R.id.rv_pending_services, R.id.tv_drug_quantity))
    }

    @Test
    fun anAffairKeyWithoutAScreenClosesInsteadOfFailing() {
        signIn()
        // A key the screen has no list for makes it finish on open rather than throw.
        assertTrue(open("accountBalance").isFinishing)
    }
}
