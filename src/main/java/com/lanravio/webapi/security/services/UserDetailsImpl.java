/*
 * The principal of an authenticated Auteur. getPassword() is the stored (BCrypt) password of the
 * Auteur, which DaoAuthenticationProvider checks the submitted password against. The class is
 * deliberately not a CredentialsContainer: the services read getPassword() from the principal
 * after AuthenticationManager.authenticate, so it must not be erased.
 */
package com.lanravio.webapi.security.services;

import com.lanravio.webapi.entities.Auteur;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

public class UserDetailsImpl implements UserDetails {

    private static final long serialVersionUID = 1L;

    private final String username;

    private final String password;

    private final List<GrantedAuthority> authorities;

    public UserDetailsImpl(String username, String password, List<GrantedAuthority> authorities) {
        this.username = username;
        this.password = password;
        this.authorities = authorities == null ? Collections.emptyList() : authorities;
    }

    public static UserDetailsImpl build(Auteur auteur) {
        String role = auteur.getRole();
        List<GrantedAuthority> authorities = (role == null || role.isBlank())
                ? Collections.emptyList()
                : List.of(new SimpleGrantedAuthority(role));
        return new UserDetailsImpl(auteur.getUsername(), auteur.getPassword(), authorities);
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        return authorities;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public boolean isAccountNonExpired() {
        return true;
    }

    @Override
    public boolean isAccountNonLocked() {
        return true;
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
