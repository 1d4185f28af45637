package com.cydelix.mobile.android.en.trainer.sequence2;

/**
 * The stages for a single cube/sentence.
 */
enum CubeStage
{
    /**
     * Declaration order does not set the order shown. CubeSequence builds its own list.
     */
    CUBE_SPEAK,
    CUBE,
    MEMORY,
    SENTENCE_GAP
}
