/*
 * Runs every JobsTest test through the CobbleTeamsNeoForge start.
 */
package com.dalratra.neoforge;

import com.dalratra.JobsTest;

class CobbleTeamsNeoForgeTest extends JobsTest {
    @Override
    protected String modClass() {
        return CobbleTeamsNeoForge.class.getName();
    }
}
