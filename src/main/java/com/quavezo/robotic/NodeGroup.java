/*
 * Label that draws a group name, centered vertically, at a point derived from its LevelNodes.
 * Every addNode recomputes the mean of the node centers and offsets the label's y by −84 when
 * alignTop is set, or by +84 otherwise.
 */
package com.quavezo.robotic;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.SizedSprite;
import pka.util.collection.ObjectArray;

final class NodeGroup extends SizedSprite { 

    /**
     * Backed by a LevelNode array, which lets getItems be cast to LevelNode[].
     */
    private ObjectArray nodes = new ObjectArray(new LevelNode[10], (byte) 0);
    String groupName;
    private boolean alignTop;

    public NodeGroup(String groupName, boolean alignTop) {
        this.groupName = groupName;
        this.alignTop = alignTop;
        LevelSelectScreen.labelStyle.measureString(groupName);
        LevelSelectScreen.labelStyle.getLineHeight();
    }

    @Override
    public final void visitBuffer(DrawPipe g) {
        LevelSelectScreen.labelStyle.drawStringCenteredVertically(g, this.x, this.y, this.groupName);
    }

    public final void addNode(LevelNode node) {
        this.nodes.add(node);
        int count = 0, x = 0, y = 0;
        int size = this.nodes.size();
        LevelNode[] array = (LevelNode[])this.nodes.getItems();
        while (count < size) {
            x += array[count].getCenterX();
            y += array[count].getCenterY();
            ++count;
        }
        // Integer mean: centers at x = 100 and x = 281 give 190.
        x /= size;
        y /= size;

        this.x = x;

        this.y = y + (this.alignTop? -84 : 84);
    }
}
