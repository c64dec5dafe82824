/*
 * Drives the account endpoints through MockMvc and checks the effects in the repositories, in
 * GreenMail's received mail and in the SMS gateway's message list read by codeSms. Helpers create
 * an account directly, log in with form parameters, submit a verification code with a JSON body,
 * and pull the token out of the last mailed link. Each test uses its own phone number or address
 * so accounts do not collide in the shared database. The tests expect refusals as an empty body or
 * a plain string such as "false" or "auteurNonExists", so they match the response text rather than
 * an HTTP status.
 */
package com.lanravio.webapi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.lanravio.webapi.entities.Auteur;
import com.lanravio.webapi.entities.CompteSansLienPrivilege;
import com.lanravio.webapi.entities.NotificationSms;
import com.lanravio.webapi.repositories.AuteurRepository;
import com.lanravio.webapi.repositories.BugRepository;
import com.lanravio.webapi.repositories.CodeWhatsappRepository;
import com.lanravio.webapi.repositories.CompteSansLienPrivilegeRepository;
import com.lanravio.webapi.repositories.ConnexionRepository;
import com.lanravio.webapi.repositories.NotificationSmsRepository;

import java.util.Base64;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

/** Account jobs: sign-up by SMS, WhatsApp and e-mail, logins, one-click links, passwords, checks. */
class AuteurComptesTest extends ApiTest {

	/**
	 * Base path of the account controller; other controllers are called by their full paths.
	 */
	private static final String A = "/api/taliyo/Auteur";

	@Autowired AuteurRepository auteurRepository;
	@Autowired ConnexionRepository connexionRepository;
	@Autowired CodeWhatsappRepository codeWhatsappRepository;
	@Autowired CompteSansLienPrivilegeRepository compteSansLienPrivilegeRepository;
	@Autowired NotificationSmsRepository notificationSmsRepository;
	@Autowired BugRepository bugRepository;

	private final ObjectMapper mapper = new ObjectMapper();

	private String body(ResultActions r) throws Exception {
		return r.andReturn().getResponse().getContentAsString();
	}

	/**
	 * The code and channel ("sms" or "whatsapp") go in the path; the password is always "pw-" plus
	 * the number, the same rule creerCompte uses, so later logins can rebuild it.
	 */
	private ResultActions verifierCode(String numero, String code, String canal) throws Exception {
		return mvc.perform(post(A + "/VerifierSmsCodeEtSaveAuteur/" + code + "/" + canal).contentType(MediaType.APPLICATION_JSON)
				.content("{\"username\":\"" + numero + "\",\"password\":\"pw-" + numero + "\"}"));
	}

	/** Token of the last link mailed to the address (validation or reset link). */
	private String jetonMail(String email) {
		// GreenMail is given the full address, and the last message is the most recent mail sent
		// there.
		MimeMessage[] mails = greenMail.getReceivedMessagesForDomain(email);
		// Undoes quoted-printable soft line breaks and the "=3D" encoding of '=' so the link can
		// be matched as plain text.
		String texte = GreenMailUtil.getBody(mails[mails.length - 1]).replace("=\r\n", "").replace("=3D", "=");
		// The token is the path segment right after the validation or reset link prefix, ending at
		// the next slash or quote.
		Matcher m = Pattern.compile("/(validation-email|reinitialisation-motdepasse)/([^/\"]+)/").matcher(texte);
		// Fails the test at once if the mail holds no such link, rather than at group(2).
		assertThat(m.find()).isTrue();
		return m.group(2);
	}

	private Auteur creerCompte(String numero) throws Exception {
		// Account created directly, without a code; the stored row is then read back by its
		// username.
		mvc.perform(post(A).contentType(MediaType.APPLICATION_JSON)
				.content("{\"username\":\"" + numero + "\",\"password\":\"pw-" + numero + "\",\"pays\":\"Sénégal\"}"));
		return auteurRepository.findByUsername(numero);
	}

	private ResultActions connecter(String username, String pwd) throws Exception {
		return mvc.perform(post(A + "/authenticate").param("username", username).param("pwd", pwd));
	}

	@Test
	void inscriptionParSms() throws Exception {
		String numero = "221768100001";
		mvc.perform(post(A + "/verifyUsernameAndSendSmSCode").param("username", numero)).andExpect(content().string("code envoyé"));
		// A wrong code gives an empty body and creates no account.
		verifierCode(numero, "000000", "sms").andExpect(content().string(""));
		// The real code is the last six digits texted to the number, read back by codeSms.
		verifierCode(numero, codeSms(numero), "sms")
				.andExpect(jsonPath("$.auteur.role").value("ami"))
				.andExpect(jsonPath("$.token").isNotEmpty())
				.andExpect(jsonPath("$.idconnexion").isNumber());
		assertThat(auteurRepository.findByUsername(numero).getTelephonevalider()).isTrue();
		// Once the number has an account, asking for a code answers "auteurExists" instead of
		// sending one.
		mvc.perform(post(A + "/verifyUsernameAndSendSmSCode").param("username", numero)).andExpect(content().string("auteurExists"));
	}

	@Test
	void inscriptionParWhatsapp() throws Exception {
		String numero = "221768100002";
		mvc.perform(post("/api/demo/whatsapp/sendcodevalidation").param("numero", numero)).andExpect(content().string("code envoyé"));
		// The WhatsApp code is read from its repository row for this number.
		String code = codeWhatsappRepository.findAll().stream().filter(c -> numero.equals(c.getNumero())).findFirst().get().getCode();
		verifierCode(numero, code, "whatsapp").andExpect(jsonPath("$.auteur.username").value(numero));
		// the code is used up
		verifierCode(numero, code, "whatsapp").andExpect(content().string(""));
	}

	@Test
	void codeSmsEnvoyeMemeSansServeurDeMail() throws Exception {
		String numero = "221768100003";
		// With the mail server stopped, the SMS code is still sent and the mail failure is logged
		// as a Bug row tied to the number.
		greenMail.stop();
		mvc.perform(post(A + "/verifyUsernameAndSendSmSCode").param("username", numero)).andExpect(content().string("code envoyé"));
		assertThat(bugRepository.findAll()).anyMatch(b -> numero.equals(b.getCompte()) && b.getUrlerreur() != null);
	}

	@Test
	void inscriptionParEmail() throws Exception {
		String email = "acct1.inscrit@mail.example";
		mvc.perform(post(A + "/SendValidationEmail").param("username", email).param("password", "pw1")).andExpect(content().string("mail successfully sent"));
		mvc.perform(post(A + "/ResendEmailConfirmation").param("username", email).param("password", "pw1")).andExpect(content().string("mail successfully sent"));
		// Sending and resending the validation mail both reach the inbox, two mails in all.
		assertThat(greenMail.getReceivedMessagesForDomain(email)).hasSize(2);
		// The token's second dot-separated segment, base64url-decoded, must not carry the password
		// in clear.
		assertThat(new String(Base64.getUrlDecoder().decode(jetonMail(email).split("\\.")[1]))).doesNotContain("pw1");
		// The latest link's token creates the account, marked as created by e-mail, and logs it
		// in.
		mvc.perform(post(A + "/VerifEmailValidationTokenAndSaveAuteur").param("token", jetonMail(email)))
				.andExpect(jsonPath("$.auteur.creerpar").value("email"))
				.andExpect(jsonPath("$.token").isNotEmpty());
		connecter(email, "pw1").andExpect(jsonPath("$.auteur.email").value(email));
		// an address contained in an existing one is another account
		mvc.perform(post(A + "/SendValidationEmail").param("username", "cct1.inscrit@mail.example").param("password", "pw2")).andExpect(content().string("mail successfully sent"));
	}

	@Test
	void creationDirecte() throws Exception {
		Auteur auteur = creerCompte("221768100004");
		assertThat(auteur.getRole()).isEqualTo("ami");
		// The phone number is stored with its country code split off by '|': 221768100004 becomes
		// 221|768100004.
		assertThat(auteur.getTelephone()).isEqualTo("221|768100004");
	}

	@Test
	void connexionDeconnexionEtAdmin() throws Exception {
		Auteur auteur = creerCompte("221768100005");
		// A wrong password returns an empty body.
		connecter(auteur.getUsername(), "bad").andExpect(content().string(""));
		// Login also succeeds with the stored passwordcontrole value.
		connecter(auteur.getUsername(), auteur.getPasswordcontrole()).andExpect(jsonPath("$.token").isNotEmpty());
		JsonNode rep = mapper.readTree(body(connecter(auteur.getUsername(), "pw-221768100005")));
		// Logging out by connection id stamps that session's end time.
		mvc.perform(get(A + "/deconnexion/" + rep.get("idconnexion").asLong())).andExpect(content().string("Déconnexion réussie"));
		assertThat(connexionRepository.findById(rep.get("idconnexion").asLong()).get().getFinSession()).isNotNull();

		// Admin sign-in is refused while the role is still "ami" and succeeds once the role is set
		// to "admin".
		mvc.perform(post(A + "/admin/signin").param("login", auteur.getUsername()).param("pwd", "pw-221768100005")).andExpect(content().string(""));
		auteur.setRole("admin");
		auteurRepository.save(auteur);
		mvc.perform(post(A + "/admin/signin").param("login", auteur.getUsername()).param("pwd", "pw-221768100005"))
				.andExpect(jsonPath("$.auteur.role").value("admin")).andExpect(jsonPath("$.idconnexion").isNumber());

		// The error-mail endpoint sends one message to the support mailbox.
		mvc.perform(post("/api/taliyo/Mail/erreur").param("username", "221768100005").param("password", "x"));
		assertThat(greenMail.getReceivedMessagesForDomain("dispatching@support.example")).hasSize(1);
	}

	@Test
	void connexionsEnUnClic() throws Exception {
		Auteur auteur = creerCompte("221768100006");
		// Expiry set 24 hours ahead so both one-click links are still valid.
		Date demain = new Date(System.currentTimeMillis() + 86400000L);
		CompteSansLienPrivilege c = new CompteSansLienPrivilege();
		c.setAuteurID(auteur.getId());
		// The link parameter is saved as a number here but sent as the string "76810000601" in the
		// request below.
		c.setParamcreation(76810000601L);
		c.setDateexpiration(demain);
		compteSansLienPrivilegeRepository.save(c);
		NotificationSms n = new NotificationSms();
		n.setAmiid(auteur.getId());
		n.setParametrelien("76810000602");
		n.setDateexpiration(demain);
		notificationSmsRepository.save(n);

		mvc.perform(post(A + "/ConnecterDirectementAuteurLP").param("parametrelien", "76810000601")).andExpect(jsonPath("$.auteur.id").value(auteur.getId()));
		mvc.perform(post("/api/demo/NotificationSms/VerifierParamLienSms").param("parametrelien", "76810000602")).andExpect(content().string("true"));
		mvc.perform(post("/api/demo/NotificationSms/ConnecterDirectementAuteur").param("parametrelien", "76810000602")).andExpect(jsonPath("$.token").isNotEmpty());

		// Moving the expiry one minute into the past makes the same link check return "false".
		n.setDateexpiration(new Date(System.currentTimeMillis() - 60000L));
		notificationSmsRepository.save(n);
		mvc.perform(post("/api/demo/NotificationSms/VerifierParamLienSms").param("parametrelien", "76810000602")).andExpect(content().string("false"));
	}

	@Test
	void reinitialisationDuMotDePasse() throws Exception {
		String email = "acct1.reset@mail.example";
		mvc.perform(post(A + "/SendValidationEmail").param("username", email).param("password", "pw1"));
		mvc.perform(post(A + "/VerifEmailValidationTokenAndSaveAuteur").param("token", jetonMail(email)));
		mvc.perform(post(A + "/verifEmailAndSendResetPwdEmail").param("username", email)).andExpect(content().string("mail successfully sent"));
		// The reset token from the latest mail is accepted for its own address.
		mvc.perform(post(A + "/verifresetpwdtoken").param("token", jetonMail(email)).param("email", email)).andExpect(content().string("true"));
		mvc.perform(post("/api/taliyo/Mail/resetpwd").param("username", email));
		// A further reset mail is sent, and its token is refused when paired with a different
		// address.
		mvc.perform(post(A + "/verifresetpwdtoken").param("token", jetonMail(email)).param("email", "x@mail.example")).andExpect(content().string("false"));
		mvc.perform(put(A + "/resetpwd/" + email).param("newpwd", "neuf1")).andExpect(content().string("true"));
		// The new password works for login, so the reset took effect.
		connecter(email, "neuf1").andExpect(jsonPath("$.token").isNotEmpty());

		String numero = creerCompte("221768100007").getUsername();
		mvc.perform(post(A + "/verifynumeroAndSendResetSmSCode").param("numero", numero)).andExpect(content().string("code envoyé"));
		// A reset code was texted to the number.
		assertThat(codeSms(numero)).isNotNull();
		mvc.perform(post("/api/demo/whatsapp/sendcodereset").param("numero", numero)).andExpect(content().string("code envoyé"));
		mvc.perform(put(A + "/resetpwd/" + numero).param("newpwd", "neuf2")).andExpect(content().string("true"));
		connecter(numero, "neuf2").andExpect(jsonPath("$.token").isNotEmpty());
		// A number with no account gets "auteurNonExists" and no code.
		mvc.perform(post(A + "/verifynumeroAndSendResetSmSCode").param("numero", "221768100099")).andExpect(content().string("auteurNonExists"));
	}

	@Test
	void changementDuMotDePasse() throws Exception {
		Auteur auteur = creerCompte("221768100008");
		// A wrong old password returns an empty body and leaves the password unchanged.
		mvc.perform(put(A + "/updatepwd/" + auteur.getId()).param("oldpwd", "mauvais").param("newpwd", "neuf")).andExpect(content().string(""));
		// On success the returned account has its password field blanked.
		mvc.perform(put(A + "/updatepwd/" + auteur.getId()).param("oldpwd", "pw-221768100008").param("newpwd", "neuf")).andExpect(jsonPath("$.password").value(""));
		connecter(auteur.getUsername(), "neuf").andExpect(jsonPath("$.token").isNotEmpty());
	}

	@Test
	void verificationsDExistence() throws Exception {
		Auteur a = creerCompte("221768100009");
		Auteur b = creerCompte("221768100010");
		b.setSlug("acct1-pseudo");
		b.setNumwhatsapp("221768100011");
		auteurRepository.save(b);
		// Each pair is a path and its expected body. WhatsApp check: account a with b's WhatsApp
		// number gives "numexiste", b with its own gives "ok". Phone check: b with a's number
		// gives "numexiste", a with its own gives "ok".
		String[][] cas = {
				{"/verif/221768100009", "true"}, {"/verif/221768100098", "false"},
				{"/verifcompte/221768100009", "true"}, {"/verifier/acct1-pseudo", "true"},
				{"/verifyCompte/221768100009", "true"}, {"/verifyCompte/221768100098", "false"},
				{"/verifnumwhatsapp/" + a.getId() + "/221768100011", "numexiste"}, {"/verifnumwhatsapp/" + b.getId() + "/221768100011", "ok"},
				{"/verifnumtel/" + b.getId() + "/221768100009", "numexiste"}, {"/verifnumtel/" + a.getId() + "/221768100009", "ok"}};
		for (String[] c : cas) {
			mvc.perform(get(A + c[0])).andExpect(content().string(c[1]));
		}
	}
}
