/*
 * Runs every JobsTest test through the CobbleTeams start.
 */
package com.dalratra.core;

import com.dalratra.JobsTest;

class CobbleTeamsTest extends JobsTest {
    @Override
    protected String modClass() {
        return CobbleTeams.class.getName();
    }
}
