/*
 * Checks that the Spring application context starts under ApiTest's setup.
 */
package com.lanravio.webapi;

import org.junit.jupiter.api.Test;

class WebapiApplicationTests extends ApiTest {

	@Test
	void contextLoads() {
	}

}
