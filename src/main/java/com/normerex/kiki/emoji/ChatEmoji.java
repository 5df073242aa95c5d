/*
 * Immutable pair of a drawable id and its text code. FaceConversionUtil also builds one with an
 * empty code for the delete cell.
 */
package com.normerex.kiki.emoji;

/**
 * 一个表情: 图片资源 id 与其文字代码 (如 "[微笑]")
 */
public class ChatEmoji {

    private final int id;
    private final String character;

    public ChatEmoji(int id, String character) {
        this.id = id;
        this.character = character;
    }

    public int getId() {
        return id;
    }

    public String getCharacter() {
        return character;
    }
}
