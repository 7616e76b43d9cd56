package com.quavezo.robotic.ai.planning;

/**
 * Identifies the periodic tasks that an AI player runs on a rotating
 * schedule. Each {@code onEvent} invocation with a home runs the next
 * task in sequence (round-robin).
 *
 * @see AiPlayer#onEvent
 */
enum Task {
    /**
     * Declaration order is the rotation order, and the saved taskCount indexes it, so reordering
     * shifts the schedule of resumed games.
     */
    MAP_BIT,

    RES_CACHE,

    /**
     * Sets the phase of every own firm from resource needs and nearby threats.
     */
    OPT_FIRM,

    OPT_ROADS,

    REPAIR_ROADS,

    /**
     * Updates the needs and runs the build planner.
     */
    BUILD,

    /**
     * Runs the attack group and replans when it is not active.
     */
    ATTACK,
}
