/*
 * Renders a full-width column holding a single rounded, accent-colored button that calls
 * onMaybeLaterOptionClick when tapped. The caller's modifier is layered onto the column, and the
 * button's accessibility description is read from string resources.
 */
package com.fenbevex.newsapps.view.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.fenbevex.newsapps.R

@Composable
fun SignInOptionsView(
    modifier: Modifier = Modifier,
    altColors: Boolean = false,
    onSignInOptionClick: () -> Unit,
    onCreateAccountOptionClick: () -> Unit,
    onMaybeLaterOptionClick: () -> Unit
) {
    val loginCd = stringResource(id = R.string.cd_login_button)
    val createAccountCd = stringResource(id = R.string.cd_create_account_button)
    val maybeCd = stringResource(id = R.string.cd_maybe_later_button)
    val buttonColor = colorResource(if (altColors) R.color.color_on_primary_alt else R.color.color_on_primary)
    // The caller's modifier is chained after fillMaxWidth with then, so its padding or size rules
    // act on the full-width column rather than replacing that width.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {

        // This 5 dp spacer plus the button's 20 dp top padding place the button 25 dp below the
        // column's top edge.
        Spacer(modifier = Modifier.height(5.dp))

        // Only the trial button is shown; it triggers the "maybe later" action
        Button(
            onClick = { onMaybeLaterOptionClick() },

            modifier = Modifier
                .padding(top = 20.dp)
                .fillMaxWidth()
                .semantics {
                    // Screen readers get this resource string as the button's description,
                    // separate from the visible label below.
                    contentDescription = maybeCd
                },
            colors = ButtonDefaults.buttonColors(
                backgroundColor = colorResource(id = R.color.color_accent)
            ),
            shape = RoundedCornerShape(40.dp),
        ) {
            // The visible label is a fixed literal, while the accessibility text above comes from
            // resources.
            Text(
                "Start app trial",
                style = MaterialTheme.typography.button
            )
        }


    }
}
