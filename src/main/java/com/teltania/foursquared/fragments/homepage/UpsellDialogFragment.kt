/*
 * Shows a non-cancelable dialog whose texts depend on the UpsellType stored in its arguments, and
 * reports button taps to listeners. onAttach collects listeners from the parent fragment and from
 * the host context; onDetach clears them. Each button notifies every listener and then dismisses.
 * onResume sizes the window to 90% of the display width and centers it.
 */
package com.teltania.foursquared.fragments.homepage

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ixtaren.feature.venuepicker.R
import com.ixtaren.feature.venuepicker.databinding.UpsellDialogBinding

internal class UpsellDialogFragment : DialogFragment() {

    companion object {
        /**
         * newInstance writes the type under this key, and onCreateView reads it back.
         */
        private const val ARG_UPSELL_TYPE = "argument_upsell_type"

        /**
         * Build the fragment only through this factory: onCreateView uses arguments!! and throws
         * if there are no arguments.
         */
        fun newInstance(upsellType: UpsellType) =
            UpsellDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_UPSELL_TYPE, upsellType)
                }
            }
    }

    private val listeners = mutableListOf<UpsellDialogListener>()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // If both the parent fragment and the host context implement the listener, both are added
        // and both get every callback.
        if (parentFragment is UpsellDialogListener) listeners.add(parentFragment as UpsellDialogListener)
        if (context is UpsellDialogListener) listeners.add(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = UpsellDialogBinding.bind(inflater.inflate(R.layout.upsell_dialog, container, false))

        // window!! throws if the fragment has no dialog, for example when it is shown as an
        // embedded fragment.
        dialog?.window!!.setBackgroundDrawableResource(com.ixtaren.feature.venuepicker.R.drawable.transparent)

        // The back button and outside taps are both blocked, so the dialog can only close through
        // its two buttons.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)

        val upsellType = arguments!!.getSerializable(ARG_UPSELL_TYPE) as UpsellType
        // The when covers every UpsellType, so a new type needs its own branch with its own texts.
        when (upsellType) {
            UpsellType.BATTERY_OPTIMIZATION -> {
                binding.run {
                    title.setText(R.string.pilgrim_upsell_battery_optimizations_title)
                    message.setText(R.string.pilgrim_upsell_battery_optimizations_message)
                    primaryButton.setText(R.string.pilgrim_upsell_battery_optimizations_positive)
                    secondaryButton.setText(com.ixtaren.common.R.string.close)
                }
            }
            UpsellType.FOREGROUND_SERVICE -> {
                binding.run {
                    title.setText(R.string.pilgrim_upsell_foreground_services_title)
                    message.setText(R.string.pilgrim_upsell_foreground_services_message)
                    primaryButton.setText(R.string.pilgrim_upsell_foreground_services_positive)
                    secondaryButton.setText(R.string.pilgrim_upsell_foreground_services_negative)
                }
            }
        }

        binding.run {
            primaryButton.setOnClickListener {
                // Listeners run before dismiss(). onDetach clears the list later, so a listener is
                // not kept past detach.
                listeners.forEach { it.onUpsellPrimary(upsellType) }
                dismiss()
            }

            secondaryButton.setOnClickListener {
                listeners.forEach { it.onUpsellSecondary(upsellType) }
                dismiss()
            }
        }

        return binding.root
    }

    override fun onDetach() {
        super.onDetach()

        // Without this, attaching the fragment again would add the same listeners a second time.
        listeners.clear()
    }

    override fun onResume() {
        super.onResume()

        // For example, a display 1080 px wide gives a window width of (1080 * 0.9).toInt() = 972,
        // and the height wraps the content.
        dialog?.window?.let { window ->
            window.setLayout(
                Point()
                    .also { window.windowManager.defaultDisplay.getSize(it) }
                    .let { (it.x * 0.9).toInt() },
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            window.setGravity(Gravity.CENTER)
        }
    }

    interface UpsellDialogListener {
        fun onUpsellPrimary(upsellType: UpsellType)

        fun onUpsellSecondary(upsellType: UpsellType)
    }

    /**
     * Enum values are Serializable, which lets newInstance store them with putSerializable.
     */
    internal enum class UpsellType {
        BATTERY_OPTIMIZATION,
        FOREGROUND_SERVICE,
    }
}
