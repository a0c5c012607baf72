package app.consent.view

import ai.beltelor.mobileconsent.data.dto.SPDataMessage
import ai.beltelor.mobileconsent.data.dto.SPConsentEvent
import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

public class ConsentEventObserver(private val function: ConsentEventFunction):
    Observer<SPDataMessage<SPConsentEvent>>, FunctionAdapter {
  public override fun onChanged(p0: SPDataMessage<SPConsentEvent>): Unit  {
    return this.function.invoke(p0)
  }

  public override fun getFunctionDelegate(): Function<*>  = this.function

  public override fun equals(other: Any?): Boolean  {
    val isEqual = other is Observer<*> && other is FunctionAdapter;
    return isEqual && this.getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate()
  }

  public override fun hashCode(): Int  = this.getFunctionDelegate().hashCode()
}
