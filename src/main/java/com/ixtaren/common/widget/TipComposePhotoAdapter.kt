/*
 * Feeds a three-column photo-picker grid. Callers wrap raw values in SimpleRecyclerViewItem
 * through setItems or insertItems, getItemViewType turns each row's ViewType into its ordinal, and
 * onCreateViewHolder maps that ordinal back to the enum constant that inflates the matching
 * holder. onBindViewHolder casts each payload to the type its ViewType implies and routes taps
 * from camera, gallery and photo cells to the nullable ActionListener. getSpanSizeLookup gives
 * section headers a full row and every other cell one column.
 */
package com.ixtaren.common.widget

import adapter.ItemAdapter
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.ixtaren.common.R
import com.ixtaren.common.app.ItemList
import com.ixtaren.common.app.SimpleRecyclerViewItem
import com.ixtaren.common.app.ViewTypeProvider
import com.ixtaren.lib.types.GalleryPhoto
import com.ixtaren.lib.types.Photo
import com.ixtaren.lib.types.TipGalleryPhoto
import databinding.GridItemCameraBinding
import databinding.GridItemGalleryBinding
import databinding.GridItemPhotoBinding
import databinding.SectionDividerPhotoPickerBinding
import com.ixtaren.core.Logger;

/**
 * The listener is read when a tap happens, not when a row is bound, so assigning a new one affects
 * rows already on screen, and setting it to null makes taps do nothing.
 */
class TipComposePhotoAdapter(fragment: Fragment, var listener: TipComposePhotoAdapter.ActionListener?) : ItemAdapter<ItemList<TipComposePhotoAdapter.ViewType>, TipComposePhotoAdapter.ViewHolder>(fragment) {

    companion object {}

    /**
     * Each constant builds its own holder, and its ordinal is the integer RecyclerView uses as the
     * view type. NEARBY_PHOTO and GALLERY_PHOTO share PhotoViewHolder but remain separate view
     * types, so the listener can tell them apart.
     */
    enum class ViewType : ViewTypeProvider {
        SECTION_HEADER {
            override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup?): ViewHolder.SectionViewHolder {
                return ViewHolder.SectionViewHolder(inflater, group)
            }
        },
        CAMERA_SELECTOR {
            override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup?): ViewHolder.CameraViewHolder {
                return ViewHolder.CameraViewHolder(inflater, group)
            }
        },
        GALLERY_SELECTOR {
            override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup?): ViewHolder.GallerySelectorViewHolder {
                return ViewHolder.GallerySelectorViewHolder(inflater, group)
            }
        },
        NEARBY_PHOTO {
            override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup?): ViewHolder.PhotoViewHolder {
                return ViewHolder.PhotoViewHolder(inflater, group)
            }
        },
        GALLERY_PHOTO {
            override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup?): ViewHolder.PhotoViewHolder {
                return ViewHolder.PhotoViewHolder(inflater, group)
            }
        };

        abstract fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup?): ViewHolder
    }

    /**
     * Every element is wrapped with the same viewType before going to replaceItems. Payloads must
     * match the casts in onBindViewHolder: String for SECTION_HEADER and GalleryPhoto for both
     * photo types.
     */
    fun setItems(viewType: ViewType, items: List<Any>) {
        replaceItems(items.map { SimpleRecyclerViewItem(viewType, it) })
    }

    /**
     * Works like setItems but passes the wrapped run to addItems at position. For example, after a
     * header at 0 and three nearby photos at 1 to 3, inserting gallery photos at position 4 places
     * them after that block.
     */
    fun insertItems(position: Int, viewType: ViewType, items: List<Any>) {
        addItems(position, items.map { SimpleRecyclerViewItem(viewType, it) })
    }

    /**
     * viewType is an ordinal that came from getItemViewType, so values()[viewType] recovers the
     * constant. Any integer outside the enum's range would throw ArrayIndexOutOfBoundsException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewType.values()[viewType].onCreateViewHolder(layoutInflater, parent)
    }

    /**
     * The payload casts are unchecked because generics are erased. A payload of the wrong type
     * therefore fails with ClassCastException only once it is used inside bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val viewType = holder.itemViewType

        when (viewType) {
            ViewType.SECTION_HEADER.ordinal -> {
                val item = getItem(position) as SimpleRecyclerViewItem<ViewType, String>
                (holder as ViewHolder.SectionViewHolder).bind(item.item)
            }

            ViewType.NEARBY_PHOTO.ordinal -> {
                val item = getItem(position) as SimpleRecyclerViewItem<ViewType, GalleryPhoto>
                (holder as ViewHolder.PhotoViewHolder).bind(glide, item) { uri, photo, viewType ->
                    listener?.onPhotoClick(uri, photo, viewType)
                }
            }

            ViewType.GALLERY_PHOTO.ordinal -> {
                val item = getItem(position) as SimpleRecyclerViewItem<ViewType, GalleryPhoto>
                (holder as ViewHolder.PhotoViewHolder).bind(glide, item) { uri, photo, viewType ->
                    listener?.onPhotoClick(uri, photo, viewType)
                }
            }

            // Click handlers are set again on every bind and replace the previous one, so a
            // recycled holder never keeps an earlier row's lambda.
            ViewType.CAMERA_SELECTOR.ordinal -> {
                (holder as ViewHolder.CameraViewHolder).setOnClick {
                    listener?.onCameraClick()
                }
            }

            ViewType.GALLERY_SELECTOR.ordinal -> {
                (holder as ViewHolder.GallerySelectorViewHolder).setOnClick {
                    listener?.onGallerySelectorClick()
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType.ordinal
    }

    /**
     * The returned lookup reads the adapter's items on every call, so it follows later setItems
     * and insertItems calls without being rebuilt. For example, in a three-column grid the list
     * header, camera, gallery, photo, photo lays out as the header alone on the first row, then
     * camera, gallery and photo on the second, with the last photo starting the third row.
     */
    fun getSpanSizeLookup(): GridLayoutManager.SpanSizeLookup {
        return object: GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Section headers fill a whole row of three cells; selectors and photos take one cell
                return when (getItem(position).viewType) {
                    ViewType.SECTION_HEADER -> 3
                    ViewType.CAMERA_SELECTOR -> 1
                    ViewType.GALLERY_SELECTOR -> 1
                    ViewType.NEARBY_PHOTO -> 1
                    ViewType.GALLERY_PHOTO -> 1
                    else -> 3
                }
            }
        }
    }

    interface ActionListener {
        fun onCameraClick()
        fun onGallerySelectorClick()
        fun onPhotoClick(uri: Uri, photo: Photo?, viewType: ViewType)
    }

    /**
     * The private constructor lets only these nested classes extend ViewHolder, so the casts in
     * onBindViewHolder can only meet these four classes.
     */
    sealed class ViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {

        class SectionViewHolder(inflater: LayoutInflater, group: ViewGroup?) : ViewHolder(inflater.inflate(R.layout.section_divider_photo_picker, group, false)) {
            private val binding = SectionDividerPhotoPickerBinding.bind(itemView)

            fun bind(sectionTitle: String) {
                binding.title.text = sectionTitle
            }
        }

        class CameraViewHolder(inflater: LayoutInflater, group: ViewGroup?) : ViewHolder(inflater.inflate(R.layout.grid_item_camera, group, false)) {
            private val binding = GridItemCameraBinding.bind(itemView)

            fun setOnClick(onClick: () -> Unit) {
                binding.cameraButton.setOnClickListener { onClick() }
            }
        }

        class GallerySelectorViewHolder(inflater: LayoutInflater, group: ViewGroup?) : ViewHolder(inflater.inflate(R.layout.grid_item_gallery, group, false)) {
            private val binding = GridItemGalleryBinding.bind(itemView)

            fun setOnClick(onClick: () -> Unit) {
                binding.galleryButton.setOnClickListener { onClick() }
            }
        }

        class PhotoViewHolder(inflater: LayoutInflater, group: ViewGroup?) : ViewHolder(inflater.inflate(R.layout.grid_item_photo, group, false)) {
            private val binding = GridItemPhotoBinding.bind(itemView)

            /**
             * Glide loads photo.uri into the image view. The click passes the uri, an optional
             * Photo and the row's own ViewType, which is how the listener tells nearby taps from
             * gallery taps that share this holder.
             */
            fun bind(glide: RequestManager, item: SimpleRecyclerViewItem<ViewType, GalleryPhoto>, onClick: (uri: Uri, photo: Photo?, viewType: ViewType) -> Unit) {
                val photo = item.item
                val viewType = item.viewType
                glide
                    .load(photo.uri)
                    .into(binding.image)

                // For a photo that is not a TipGalleryPhoto, the cast throws; the error is logged
                // and null is passed instead, so the tap still reaches onClick.
                binding.image.setOnClickListener {
                    // Only tip gallery photos carry a Swarm photo
                    val swarmPhoto: Photo? = try {
                        (photo as TipGalleryPhoto).swarmPhoto
                    } catch (e: ClassCastException) {
                        Logger.error("TipComposePhotoAdapter", e.message, e)
                        null
                    }
                    onClick(photo.uri, swarmPhoto, viewType)
                }
            }
        }
    }
}
