/*
 * Holds seven attribute resource ids in one shared static array.
 */
package app.mimevex.handlers;

public abstract class AttrIds {

    // 属性资源 id
    public static final int[] attrIds = {2130969539, 2130969540, 2130969541, 2130969542, 2130969543, 2130969544, 2130969545};
}
