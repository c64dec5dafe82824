package com.lanravio.webapi;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Base of the job tests: the program's context on H2 (one context shared by every test class),
 * MockMvc on the real controllers, and GreenMail on the spring.mail port. UltraMsg, the SMS
 * gateway and Statcounter are the stand-ins of stubs/ (bash stubs/start standins).
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
public abstract class ApiTest {

	@RegisterExtension
	protected static GreenMailExtension greenMail = new GreenMailExtension(new ServerSetup(3525, null, ServerSetup.PROTOCOL_SMTP))
			.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());

	@Autowired
	protected MockMvc mvc;

	/** The crons run only when a test calls them, never on their schedule in the middle of a test. */
	@MockBean
	private TaskScheduler taskScheduler;

}
