package app.consent.view

import ai.beltelor.mobileconsent.support.SPLifeCycle
import android.content.Context
import kotlin.jvm.internal.Lambda

public class LifeCycleProvider(private val context: Context):
    Lambda<SPLifeCycle?>(0), Function0<SPLifeCycle?> {
  public override fun invoke(): SPLifeCycle?  = SPLifeCycle.from(this.context)
}
