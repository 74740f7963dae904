/*
 * Lets the user pick, add and delete backend environments kept in one preference string of
 * comma-joined "name|domain" entries, and restarts the app when the selected domain changes.
 * onCreate loads that string, or two built-in entries if none is stored, into RecoveryAdapter. The
 * adapter marks a row checked when its domain equals the "selected_env" preference. A tap stores
 * the tapped domain and relaunches the app. A long press deletes a non-built-in entry after
 * confirmation, and the add dialog validates and appends an entry; both reread the stored string,
 * edit the list, reset the adapter and write the joined list back.
 */
package com.lanvavik.fog.biz

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckedTextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanvavik.fog2.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.locale.PreferenceHelper
import databinding.ActivityRecoveryBinding
import databinding.DialogEnvironmentBinding

class RecoveryActivity : AppCompatActivity(), OnItemClickListener, OnItemLongClickListener {
    /**
     * Set in onCreate; the delete and add handlers replace its whole list with setList, so it must
     * exist before either runs.
     */
    private lateinit var recoveryAdapter : RecoveryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityRecoveryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.titleBar.apply {
            setLeftVisible(true)
            setLeftImageResource(R.mipmap.ic_back)
            setLeftClickListener { onBackPressed() }
            setTitle("环境配置")
        }

        // Entries are split on ',' and name from domain on '|', so a ',' or '|' inside a name or
        // domain breaks parsing; this default gives two entries.
        val defaultValue = "Test2|app-test2,现网|app"
        val stored = PreferenceHelper.getString(
            this, "stored_environments", defaultValue)
        binding.recyclerView.let {
            recoveryAdapter = RecoveryAdapter().also {
                it.setList(stored!!.split(",").toList())
            }
            it.adapter = recoveryAdapter
            recoveryAdapter.setOnItemClickListener(this)
            recoveryAdapter.setOnItemLongClickListener(this)
        }

        binding.addButton.setOnClickListener { showAddEnvironmentDialog() }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // With nothing stored, the default app-test2 equals the built-in Test2 domain, so Test2
        // counts as selected.
        val selected = PreferenceHelper.getString(this, "selected_env", "app-test2")
        val clicked = adapter.data[position] as String
        // Only the text after the last '|' is stored, e.g. "Test2|app-test2" gives app-test2, so
        // entries sharing a domain count as the same selection; no adapter refresh is made because
        // the restart rebuilds the screen.
        val clickedDomain = clicked.split("|").last()
        if (selected != clickedDomain) {
            PreferenceHelper.putString(this, "selected_env", clickedDomain)
            triggerRebirth(this)
        }
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val item = adapter.data[position]
        // Built-ins are matched as whole name|domain strings; long-pressing one shows nothing but
        // still consumes the event.
        val builtins = "Test2|app-test2,现网|app".split(",").toList()
        if (!builtins.contains(item)) {
            AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定删除【$item】配置？")
                .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                .setPositiveButton("确认") { dialog, _ ->
                    dialog.dismiss()

                    val defaultValue = "Test2|app-test2,现网|app"
                    val stored = PreferenceHelper.getString(
                        this, "stored_environments", defaultValue)
                    // The list comes from preferences rather than the adapter, and remove drops
                    // only the first equal entry.
                    val list = stored!!.split(",").toMutableList()
                    list.remove(item)
                    recoveryAdapter.setList(list)
                    val serialized = list.joinToString(",")
                    PreferenceHelper.putString(this, "stored_environments", serialized)
                }.show()
        }
        return true // 返回 true 表示已处理长按事件
    }


    /**
     * Shows each entry's name in a CheckedTextView and an https address built from its domain.
     */
    class RecoveryAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_environment_item) {
        override fun convert(helper: BaseViewHolder, item: String) {
            val split = item.split("|")
            val nameTextView = helper.getView<CheckedTextView>(R.id.tv_name)
            nameTextView.text = split.first()
            // Read once per bound row, so the check mark reflects the preference at bind time.
            val selected = PreferenceHelper.getString(context, "selected_env", "app-test2")
            val checked = (split.last() == selected)
            nameTextView.isChecked = checked
            // The domain becomes the first host label, e.g. app-test2 leads the host name.
            val address = "https://${split.last()}.service.example/"
            helper.setText(R.id.tv_address, address)
        }
    }

    private fun showAddEnvironmentDialog() {
        val binding = DialogEnvironmentBinding.inflate(layoutInflater)
        binding.nameInput.hint = "环境名字"
        binding.domainInput.hint = "环境域名(e.g.: app-dev)"

        // The positive button gets a null listener here so the show listener can attach its own
        // handler, which only dismisses once input passes validation.
        val dialog = AlertDialog.Builder(this)
            .setTitle("添加环境配置")
            .setView(binding.root)
            .setPositiveButton("确定", null)
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnShowListener {
            // 延迟 200ms 弹出软键盘
            binding.nameInput.postDelayed({
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(binding.nameInput, 0)
            }, 200)
            // 重写【确定】按钮，不让弹窗自动 dismiss
            val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            button.setOnClickListener {
                val name = binding.nameInput.text.toString()
                // isBlank rejects whitespace-only input, but accepted values are stored exactly as
                // typed, untrimmed.
                if (name.isBlank()) {
                    binding.nameInput.error = "请输入环境名字"
                    return@setOnClickListener
                }
                val domain = binding.domainInput.text.toString()
                if (domain.isBlank()) {
                    binding.domainInput.error = "请输入环境域名"
                    return@setOnClickListener
                }
                val entry = "$name|$domain"
                val defaultEnv = "Test2|app-test2,现网|app"
                val stored = PreferenceHelper.getString(
                    this@RecoveryActivity, "stored_environments", defaultEnv)
                // Duplicates are judged on the whole name|domain string, so Dev|app is accepted
                // even though the built-in entry already uses domain app.
                if (stored!!.split(",").contains(entry)) {
                    Toast.makeText(this@RecoveryActivity, "环境已存在", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                dialog.dismiss()
                val list = stored.split(",").toMutableList()
                list.add(entry)
                recoveryAdapter.setList(list)
                val serialized = list.joinToString(",")
                PreferenceHelper.putString(this@RecoveryActivity, "stored_environments", serialized)
            }
        }
        dialog.show()
    }

    /**
     * Waits 500 ms in lifecycleScope, so the restart is dropped if the activity is destroyed
     * first, then starts the package's launch activity as a fresh task and ends the process so the
     * app comes back up with the new selected_env.
     */
    private fun triggerRebirth(context: Context) {
        lifecycleScope.launch {
            delay(500) // 延迟 500ms
            val packageManager = context.packageManager
            val intent = packageManager.getLaunchIntentForPackage(context.packageName)
            val componentName = intent?.component
            val rebirthIntent = Intent.makeRestartActivityTask(componentName)
            context.startActivity(rebirthIntent)
            Runtime.getRuntime().exit(0)
        }
    }
}
