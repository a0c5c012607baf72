package ai.beltelor.mobileconsent.ui.common.text

import android.widget.TextView

/** Wraps this TextView in an SPTextView bound to the given presenter. */
fun TextView.mvp(presenter: SPTextContract.Presenter): SPTextView =
        SPTextView(this, presenter)
