/*
 * Generic contract for list adapters: a presenter reports the item count and binds or unbinds view
 * holders by position.
 */
package ai.beltelor.mobileconsent.support.mvp

interface BaseAdapterContract<T> {

    interface ViewHolder

    interface Repository<T> {
        fun getData(): List<T>
    }

    interface Presenter<T, V: ViewHolder, R: Repository<T>> {
        fun getItemCount(): Int
        fun bindView(position: Int, view: V)
        fun unbindView(view: V)
    }

}
