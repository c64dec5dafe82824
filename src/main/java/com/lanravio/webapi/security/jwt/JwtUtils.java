/*
 * Issues and reads HS256-signed JWTs, using as the key the configured secret decoded from Base64,
 * which key() rebuilds on each call. Each generate method fills a claims map and passes it to
 * build, which adds the subject, issue time and expiry. The token carrying "id" gets
 * jwtExpirationMs; the other three get emailExpirationMs. The readers go through claims(), which
 * checks signature and expiry and throws when either fails. Callers that want a boolean instead of
 * an exception call validateJwtToken first.
 */
package com.lanravio.webapi.security.jwt;

import com.lanravio.webapi.LesDTOs.UsernamePassword;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.io.Decoders;
import io.jsonwebtoken.security.Keys;

import java.security.Key;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Login token (subject = username, claim "id"), reset-password mail token (subject = username)
 * and e-mail sign-up tokens (claims "username", "pwd" and, when given, "param").
 */
@Component
public class JwtUtils {

    @Value("${webapi.jwt.secret}")
    private String jwtSecret;
    @Value("${webapi.jwt.expirationMs}")
    private long jwtExpirationMs;
    /**
     * Lifetime of the three username-only, username/password and parameter tokens; for example,
     * 3600000 gives an expiry one hour after issue.
     */
    @Value("${webapi.jwt.emailExpirationMs}")
    private long emailExpirationMs;

    public String generateTokenFromUsername(String username, String password, Long id) {
        Map<String, Object> claims = new HashMap<>();
        claims.put("id", id);
        return build(username, claims, jwtExpirationMs);
    }

    public String generateTokenFromUsernameOnly(String username) {
        return build(username, new HashMap<>(), emailExpirationMs);
    }

    public String generateTokenFromUsernameAndPassword(String username, String password) {
        Map<String, Object> claims = new HashMap<>();
        claims.put("username", username);
        claims.put("pwd", password);
        return build(username, claims, emailExpirationMs);
    }

    /**
     * The caller's map is copied, so it is never changed here, and putIfAbsent keeps any
     * "username" the caller already set; the subject is still the username argument.
     */
    public String generateTokenFromUsernameAndPasswordAndparam(String username, Map<String, Object> claims) {
        Map<String, Object> all = new HashMap<>(claims);
        all.putIfAbsent("username", username);
        return build(username, all, emailExpirationMs);
    }

    public boolean validateJwtToken(String authToken) {
        try {
            // Parsing throws on a bad signature, an expired token or malformed text, and each of
            // these becomes false here.
            Jwts.parserBuilder().setSigningKey(key()).build().parseClaimsJws(authToken);
            return true;
        } catch (Exception e) {
            System.out.println("Token invalide : " + e.getMessage());
            return false;
        }
    }

    public String getUserNameFromJwtToken(String token) {
        return claims(token).getSubject();
    }

    public UsernamePassword getUserNameAndPasswordandparamFromJwtToken(String token) {
        Claims claims = claims(token);
        UsernamePassword usernamePassword = new UsernamePassword();
        usernamePassword.setUsername(claims.get("username", String.class));
        usernamePassword.setPassword(claims.get("pwd", String.class));
        Object param = claims.get("param");
        // "param" is read without a type, so a numeric claim such as 5 comes back as "5"; an
        // absent claim gives a null field.
        usernamePassword.setParam(param != null ? param.toString() : null);
        return usernamePassword;
    }

    private String build(String subject, Map<String, Object> claims, long lifetimeMs) {
        Date now = new Date();
        return Jwts.builder()
                .setClaims(claims)
                .setSubject(subject)
                .setIssuedAt(now)
                .setExpiration(new Date(now.getTime() + lifetimeMs))
                .signWith(key(), SignatureAlgorithm.HS256)
                .compact();
    }

    private Claims claims(String token) {
        return Jwts.parserBuilder().setSigningKey(key()).build().parseClaimsJws(token).getBody();
    }

    private Key key() {
        // jjwt rejects HMAC keys shorter than 256 bits for HS256, so the secret must decode to at
        // least 32 bytes.
        return Keys.hmacShaKeyFor(Decoders.BASE64.decode(jwtSecret));
    }
}
