package halloween.data.module

data class HalloweenConfig(val enable: Boolean, val festival: String?)

/** An item of the older festival store. */
data class HalloweenItem(val key: String, val content: String)

/** A festival category of one language, as served. */
data class FestivalCategoryItem(val lan: String, val title: String)

/** A stored festival item; [status] is 1 while it is unlocked, 0 once deleted. */
data class FestivalItem(val key: String, val lan: String, val content: String, val category: String, val status: Int) {
    companion object {
        fun fromViewItem(item: FestivalViewItem) =
            FestivalItem(item.key.orEmpty(), item.lan, item.content.orEmpty(), item.category.orEmpty(), 1)
    }
}

/** A festival item as the screens show it; [local] when it is stored on the device. */
data class FestivalViewItem(val key: String?, val category: String?, val lan: String, val content: String?, val local: Boolean) {
    companion object {
        fun fromFestivalItem(item: FestivalItem, local: Boolean) =
            FestivalViewItem(item.key, item.category, item.lan, item.content, local)
    }
}
