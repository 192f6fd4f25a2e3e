package com.prilavel.login.domain.socials

/**
 * Represents a repository for the social network
 */
interface SocialNetworkRepository {

    /**
     * Loads a list of the social networks from the current server
     * @return a list of the social network objects
     */
    suspend fun loadNetworks(): List<SocialNetwork>
}
