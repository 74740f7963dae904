/*
 * Hosts the security center's navigation graph under a toolbar whose left button acts as back, and
 * keeps the toolbar title in step with the current destination. The nav host's controller reports
 * each destination change, and the listener maps six destination ids onto four title strings. Any
 * other destination leaves the previous title in place.
 */
package com.lanvavik.nullify.security

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import app.binding.SecurityCheckerBinding
import com.lanvavik.nullify.R

class SecurityCheckerActivity : AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewBinding = SecurityCheckerBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        viewBinding.toolbar.run {
            toolbarLeft.visibility = View.VISIBLE
            // This goes through the activity's back handling, so a fragment that registered an
            // OnBackPressedCallback decides what this button does; the verification step is one
            // such fragment.
            toolbarLeft.setOnClickListener {
                onBackPressed()
            }
        }

        // The cast assumes fragment_container in the layout holds a NavHostFragment; anything else
        // throws ClassCastException here.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        navHostFragment.navController.apply {
            addOnDestinationChangedListener {
                    _, destination, _ ->

                if(destination.id == R.id.radarScanningFragment) {
                    viewBinding.toolbar.toolbarTitle.text =
                        getString(R.string.security_center)
                }
                else if(destination.id == R.id.toNullifyFragment) {
                    viewBinding.toolbar.toolbarTitle.text =
                        getString(R.string.security_center)
                }
                else if(destination.id == R.id.accountVerifyFragment) {
                    viewBinding.toolbar.toolbarTitle.text =
                        getString(R.string.security_account_validate)
                }
                else if(destination.id == R.id.requestNullifyAccountFragment) {
                    viewBinding.toolbar.toolbarTitle.text =
                        getString(R.string.security_apply_for_nullify)
                }
                else if(destination.id == R.id.nullifyPendingAffairsFragment) {
                    viewBinding.toolbar.toolbarTitle.text =
                        getString(R.string.security_account_nullify)
                }
                else if(destination.id == R.id.confirmNullifyAccountFragment) {
                    viewBinding.toolbar.toolbarTitle.text =
                        getString(R.string.security_confirm_nullify_tip)
                }
            }
        }
    }
}
