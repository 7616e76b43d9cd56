/*
 * Moves a PathAgent toward a target cell along the agent's GridPath, advancing pathIndex as each
 * planned cell is matched and replanning when the agent strays. Subclasses supply the target
 * through currentIndex, the near-target choice through decide, and the failure case through
 * fallback. The skipCount set by evaluateForced makes the following evaluations random before path
 * following resumes.
 */
package com.quavezo.robotic.c.a.behavior.node;

import app.command.GameUtil;
import com.quavezo.robotic.agent.move.PathAgent;
import com.quavezo.robotic.c.a.state.StatefulAgent;
import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;
import pka.android.core.direction.Direction;
import pka.util.ai.search.grid.GridPath;

/**
 * 沿规划路径走向目标格的行为节点。
 *
 * <p>{@link #evaluate} 的流程：
 * <ol>
 *   <li>仍有需跳过的步数 → 随机行为</li>
 *   <li>无目标 → 空闲</li>
 *   <li>距离目标 ≤ 3 → {@link #decide}</li>
 *   <li>仍在已有路径上 → 沿路径前进</li>
 *   <li>否则重新规划路径，失败则 {@link #fallback}</li>
 * </ol>
 */
public abstract class PathFollowNode extends BehaviorNode {

    @Override
    public void reset(StatefulAgent w) {
        finish((PathAgent) w);
    }

    public void finish(PathAgent w) {
        w.resetPath();
    }

    /**
     * 获取目标格。
     *
     * 默认为 {@link PathAgent#pendingCell}。
     */
    protected int currentIndex(PathAgent w) {
        return w.pendingCell;
    }

    /**
     * 已接近目标时的决策，默认返回 null。
     *
     * @return 下一步的标记，或 null
     */
    protected Marker decide(PathAgent w, Movement lastDir) {
        return null;
    }

    @Override
    public Marker evaluate(PathAgent w, int stepDir, byte e, Movement lastDir) {
        if (w.skipCount > 0) {
            // Each evaluation uses up one skip, so after evaluateForced sets 2, the next two
            // evaluations also return random actions.
            w.skipCount--;
            return w.chooseRandomAction();
        }
        final GridPath path = w.path;
        final int targetInterest = currentIndex(w);
        if (targetInterest == -268435457) {
            return getTo();
        }
        // 已足够接近目标
        if (GameUtil.manhattanDistance(stepDir, targetInterest) <= 3) {
            // Within 3 Manhattan steps the path is no longer followed. For example, an offset of 2
            // and 1 (distance 3) already goes to decide, which by default returns null.
            return decide(w, lastDir);
        }
        // 推进路径索引
        if (w.pathIndex < path.size() && path.matches(w.pathIndex, stepDir)) {
            w.pathIndex++;
        }
        // 仍在已有路径上：沿路径前进
        if (w.pathIndex < path.size()) {
            // The agent must stand on the cell just matched; a step that left the path falls
            // through to replanning.
            if (path.matches(w.pathIndex - 1, stepDir)) {
                return w.moveToward(
                        Direction.directionBetween(stepDir, path.getPacked(w.pathIndex)), stepDir, e);
            }
        }
        // 否则重新规划路径
        final boolean planned = w.planPath(stepDir, targetInterest, w.world.queue.costMap, 50, (byte) 2);
        if (planned) {
            return w.moveToward(Direction.directionBetween(stepDir, path.getPacked(w.pathIndex)), stepDir, e);
        }
        return fallback(w);
    }

    /**
     * 无法沿路径前进时的行为。
     *
     * @return 下一步的标记
     */
    protected abstract Marker fallback(PathAgent w);

    @Override
    public final Marker evaluateForced(PathAgent w, int k, byte e, Movement lastDir, boolean force) {
        // 接下来跳过两步，清除路径后随机行动
        w.skipCount = 2;
        w.path.clear();
        return w.chooseRandomAction();
    }

    @Override
    public final short getDelay(PathAgent w) {
        return 400;
    }
}
