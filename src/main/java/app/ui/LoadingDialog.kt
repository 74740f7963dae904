/*
 * A modal dialog with a centered loading message that neither the back key nor an outside tap can
 * cancel, so callers must dismiss it themselves.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.lanvavik.nullify.R

/**
 * A null context throws here, before any layout is set.
 */
class LoadingDialog(context: Context?) : Dialog(context!!, R.style.LoadingDialog) {
    fun setMessage(message: String?) {
        loadingText.text = message
    }

    /**
     * Sets the message and shows the dialog.
     */
    fun showMessage(message: String?) {
        setMessage(message)
        show()
    }

    private val loadingText: TextView

    init {
        setContentView(R.layout.security_dialog_loading)
        loadingText = findViewById<View>(R.id.loading_text) as TextView
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        window!!.attributes = lp
        setCancelable(false)
    }
}
