package app.locale

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lanvavik.fog2.R

/**
 * Watches a password form as the user types. It registers itself on the fields, so creating it
 * is enough.
 *
 * The password in etAccount must be 8 to 16 characters long and must not contain the account:
 * accountTip, or when that is empty the text of phoneView. tvTips shows what is wrong and is hidden
 * while the password is empty or fits. submitButton is enabled only while the password fits and
 * phoneView and every one of codeViews are filled.
 */
class PasswordInputWatcher(
    private val etAccount: EditText,
    private val tvTips: TextView,
    private val accountTip: String?,
    private val phoneView: EditText?,
    private val submitButton: TextView,
    private vararg val codeViews: EditText
) : TextWatcher {

    /** The named form `codeView = x` for a single field. */
    constructor(
        etAccount: EditText,
        tvTips: TextView,
        accountTip: String?,
        phoneView: EditText?,
        submitButton: TextView,
        codeView: EditText
    ) : this(etAccount, tvTips, accountTip, phoneView, submitButton, *arrayOf(codeView))

    init {
        etAccount.addTextChangedListener(this)
        phoneView?.addTextChangedListener(this)
        codeViews.forEach { it.addTextChangedListener(this) }
        update()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        update()
    }

    private fun update() {
        val password = etAccount.text.toString().trim()
        val account = if (accountTip.isNullOrEmpty()) phoneView?.text?.toString()?.trim() else accountTip
        val tip = when {
            password.isEmpty() -> null
            password.length !in 8..16 -> R.string.password_length_error
            !account.isNullOrEmpty() && password.contains(account) -> R.string.password_contains_account
            else -> null
        }
        if (tip == null) {
            tvTips.visibility = View.GONE
        } else {
            tvTips.setText(tip)
            tvTips.visibility = View.VISIBLE
        }
        val filled = (phoneView == null || phoneView.text.isNotBlank()) && codeViews.all { it.text.isNotBlank() }
        submitButton.isEnabled = password.isNotEmpty() && tip == null && filled
    }
}
