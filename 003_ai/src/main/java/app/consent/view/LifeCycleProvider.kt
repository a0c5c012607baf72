package app.consent.view

import ai.beltelor.mobileconsent.support.SPLifeCycle
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Lambda

public class LifeCycleProvider(private val context: Context):
    Lambda<LifecycleOwner?>(0), Function0<LifecycleOwner?> {
  public override fun invoke(): LifecycleOwner?  = SPLifeCycle.from(this.context)
}
