/*
 * Shows a full-screen notice built from the alert and cannot_use_app_because_of_root strings, with
 * no buttons or other actions. launch starts the activity in a fresh task. onCreate sets the
 * window background and then composes two centered texts over it.
 */
package com.prilavel.gui.root.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.prilavel.media.R as MediaR
import com.prilavel.videochat.R
import com.vc.gui.compose.PrilavelTheme
import com.vc.gui.logic.SystemUiController
import unnamed.BaseActivity

class RootDetectedActivity : BaseActivity() {
    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, RootDetectedActivity::class.java)
            // CLEAR_TASK together with NEW_TASK discards every activity already in the target
            // task, so this screen becomes its root with nothing behind it in that task; NEW_TASK
            // also lets a non-Activity context start it.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }
    }

    /**
     * Sets the bg_login drawable as the decor view's background; the Box and Column below draw no
     * background of their own, so this drawable is what appears behind the texts.
     */
    private fun makeNavBarTransparent() {
        window.decorView.setBackgroundResource(R.drawable.bg_login)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemUiController.getInstance().enableEdgeToEdge(this)
        makeNavBarTransparent()

        setContent {
            PrilavelTheme {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Title and message share width, padding and color and differ only in
                        // string and text style; fillMaxWidth with center alignment keeps wrapped
                        // lines centered within the 16dp side margins.
                        Text(
                            text = stringResource(id = MediaR.string.alert),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            color = PrilavelTheme.colors.light,
                            textAlign = TextAlign.Center,
                            style = PrilavelTheme.typo.body1
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        Text(
                            text = stringResource(id = MediaR.string.cannot_use_app_because_of_root),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            color = PrilavelTheme.colors.light,
                            textAlign = TextAlign.Center,
                            style = PrilavelTheme.typo.body2
                        )
                    }
                }
            }
        }
    }
}
