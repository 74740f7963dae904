/*
 * Runs the SMS verification step: it shows the user's masked mobile number, asks the view model to
 * send a code once the fragment is created, and lets the user resend a code or submit a
 * six-character one. Two view model results drive the screen. The send result starts a 120-second
 * countdown on the resend button or restores that button, and a successful check result navigates
 * to the request step. While this view is alive, a back press finishes the whole activity instead
 * of popping the stack.
 */
package com.lanvavik.nullify.security.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Outline
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewOutlineProvider
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.binding.AccountVerifyBinding
import app.util.DimensionUtils
import app.viewmodel.SmsCodeViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lanvavik.nullify.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.*
import nullify.session.NullifySession

class AccountVerifyFragment : Fragment(R.layout.fragment_security_account_verify) {

    private val viewModel: SmsCodeViewModel by viewModels()

    private lateinit var viewBinding: AccountVerifyBinding

    // 倒计时异步任务
    private var countDownJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding = AccountVerifyBinding.bind(view)

        showMaskedMobile()
        bindListeners()

        lifecycleScope.launchWhenCreated { viewModel.sendCaptcha(requireActivity(), NullifySession.user) }

        requireActivity()
            .onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                // Because of this, the activity toolbar's back button also closes the whole flow
                // while this step is shown.
                override fun handleOnBackPressed() = requireActivity().finish()
            })
    }

    private fun showResendButton() {
        viewBinding.resendButton.apply {
            text = getString(R.string.security_resend)
            isEnabled = true
            setTextColor(ContextCompat.getColor(requireContext(), R.color.yellow))
        }
    }

    private fun bindListeners() {

        viewBinding.customerServiceText.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + getString(R.string.security_custom_phone)))
            startActivity(intent)
        }

        // 点击收不到验证码按钮显示弹窗
        viewBinding.unavailableCodeButton.setOnClickListener {

            val dialog = BottomSheetDialog(requireActivity())
            dialog.setContentView(R.layout.security_dialog_unavailable_received_sms_code)
            dialog.behavior.apply {
                // 内容多高弹窗多高
                isFitToContents = true
                // 展开弹窗
                state = BottomSheetBehavior.STATE_EXPANDED
            }
            // 修改弹窗颜色和圆角
            val bottomSheet =
                dialog.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.run {
                // The sheet's default background is cleared so that the rounded outline clip below
                // shapes it, with a 16dp corner radius.
                setBackgroundResource(android.R.color.transparent)
                outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setRoundRect(0,
                            0,
                            view.width,
                            view.height,
                            DimensionUtils.dpToPx(16).toFloat())
                    }
                }
                clipToOutline = true
            }
            // 点击关闭按钮弹窗消失
            dialog.findViewById<View>(R.id.tv_closed)?.setOnClickListener {
                dialog.cancel()
            }
            dialog.show()
        }

        viewBinding.sendOtpButton.setOnClickListener {
            viewModel.sendCheckCode(requireActivity(), NullifySession.user, viewBinding.vciCode.text.toString())
        }

        viewBinding.vciCode.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Submission is enabled only at exactly six characters; shorter or longer input
                // disables it.
                viewBinding.sendOtpButton.isEnabled = s?.length == 6
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })

        // 重新发送验证码
        viewBinding.resendButton.setOnClickListener {
            viewModel.sendCaptcha(requireActivity(), NullifySession.user)
        }

        // 验证码请求结果监听
        viewModel.getCodeResult().observe(viewLifecycleOwner) { result ->
            // 如果请求成功，进入倒计时等待；请求失败取消倒计时等待状态
            if (result != null && (result.code == 200 || result.code == 429)) {
                startCountDown()
            } else {
                when {
                    // Cancelling an active countdown runs its onCompletion, which already calls
                    // showResendButton, so the button is restored directly only when no countdown
                    // is running.
                    countDownJob?.isActive == true -> countDownJob?.cancel()
                    else -> showResendButton()
                }
            }
        }

        // 验证验证码结果监听
        viewModel.getCaptchaResult().observe(viewLifecycleOwner) {
            if (it != null && it.code == 200) {
                // Only a non-null result with code 200 navigates. LiveData replays its latest
                // value to each new observer, so the stored result is cleared after navigating
                // rather than being left to trigger again when this view is recreated.
                findNavController().navigate(AccountVerifyDirections.actionToRequestNullify())
                viewModel.clearCaptchaResult()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showMaskedMobile() {
        viewBinding.sendOtpButton.isEnabled = false
        val mobile = NullifySession.user.mobile
        // This masks up to four characters around the middle. For an 11-character number, length /
        // 2 is 5, so indices 3 through 6 become "****"; the maxOf and minOf bounds keep the range
        // inside short strings.
        val maskedMobile = mobile.replaceRange(
            IntRange(maxOf(0, (mobile.length / 2) - 2),
                minOf((mobile.length / 2) + 1, mobile.length - 1)), "****")
        viewBinding.maskedMobileText.text =
            getString(R.string.security_otp_sent_to, "${NullifySession.user.countryCode} ${maskedMobile}")
        SpannableStringBuilder().apply {
            append(getString(R.string.security_if_message_cannot_receive))
            val flag = Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            val colorSpan =
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.yellow))
            // The spans start where the lead-in text ends, so only the appended customer-service
            // wording is underlined and coloured, while the whole view dials on click.
            val start = length
            val underlineSpan = UnderlineSpan()
            append(getString(R.string.security_contact_customer_service))
            setSpan(underlineSpan, start, length, flag)
            setSpan(colorSpan, start, length, flag)
            viewBinding.customerServiceText.setText(SpannedString(this))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun startCountDown() {
        // Emits 120 down to 1, updating the label and then waiting one second for each value, so
        // the button unlocks after about two minutes.
        countDownJob = (120 downTo 1).asFlow()
            .onStart {
                viewBinding.resendButton.apply {
                    isEnabled = false
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_grey_light))
                }
            }
            .onEach {
                viewBinding.resendButton.text = getString(R.string.security_send_after, (it))
                delay(1_000)
            }
            .onCompletion { showResendButton() }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
