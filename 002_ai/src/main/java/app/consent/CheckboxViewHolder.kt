/*
 * Holds the inflated checkbox binding for each category row.
 */
package app.consent

import ai.beltelor.mobileconsent.databinding.SpCheckboxBinding

import androidx.recyclerview.widget.RecyclerView

class CheckboxViewHolder(val binding: SpCheckboxBinding) : RecyclerView.ViewHolder(binding.root)
