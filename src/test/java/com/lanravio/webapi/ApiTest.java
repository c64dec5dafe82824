package com.lanravio.webapi;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.URL;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.client.RestTemplate;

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

	/** The program's RestTemplate: a test that fakes WordPress binds a MockRestServiceServer to it. */
	@Autowired
	protected RestTemplate restTemplate;

	/** The crons run only when a test calls them, never on their schedule in the middle of a test. */
	@MockBean
	private TaskScheduler taskScheduler;

	/** Puts the RestTemplate back to real HTTP after a test that faked WordPress. */
	@AfterEach
	void remettreRestTemplate() {
		restTemplate.setRequestFactory(new SimpleClientHttpRequestFactory());
	}

	/** Last code that the SMS gateway stand-in texted to the number. */
	protected static String codeSms(String numero) throws Exception {
		String code = null;
		for (JsonNode m : new ObjectMapper().readTree(new URL("http://localhost:8091/messages"))) {
			if (m.get("to").asText().equals(numero)) {
				code = m.get("message").asText().replaceAll(".*(\\d{6})$", "$1");
			}
		}
		return code;
	}

}
