package unnamed;

/**
 * Wraps a Chapter in a public field. The no-arg constructor leaves chapter null.
 */
public class ChapterItem {
    public Chapter chapter;

    public ChapterItem() {

    }

    public ChapterItem(Chapter chapter) {
        this.chapter = chapter;
    }
}
