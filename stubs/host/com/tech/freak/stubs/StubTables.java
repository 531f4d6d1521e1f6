// Data tables for the stub server that stands in for the Google Feed API, World Weather Online and
// the Google Places API (plus the RSS feeds and article pages they point at) in tests and local starts.
package com.tech.freak.stubs;

import java.util.Arrays;
import java.util.List;

final class StubTables {

    private StubTables() {
    }

    /** One RSS item: its title and an HTML paragraph as description. */
    record Item(String title, String html) {
    }

    /**
     * One RSS feed. offsetMinutes shifts every pubDate; container is the CSS class of the article
     * page's picture box; enclosure picks {@code <enclosure>} instead of {@code <media:content>}.
     */
    record Feed(String name, String title, String description, int offsetMinutes, String container,
                boolean enclosure, List<Item> items) {
    }

    static final List<Feed> FEEDS = List.of(
            new Feed("bogota", "Noticias de Bogotá", "Lo que pasa hoy en la capital", 7, "imagen", false, List.of(
                    new Item("Nueva ciclovía conecta el centro con Chapinero",
                            "<p>La nueva ciclovía de la carrera Séptima une la Plaza de Bolívar con Chapinero. "
                                    + "Tiene doce kilómetros y cuenta con iluminación y señalización nuevas en todo su recorrido.</p>"),
                    new Item("Alcaldía anuncia renovación de la Plaza de Bolívar",
                            "<p>Las obras empezarán en marzo y durarán seis meses. La plaza seguirá abierta al público.</p>"),
                    new Item("Bogotá celebra la semana de la bicicleta",
                            "<p>Habrá recorridos guiados, talleres de mecánica y préstamo gratuito de bicicletas "
                                    + "en los parques de las veinte localidades durante toda la semana.</p>"),
                    new Item("Abren la biblioteca pública más grande de Usaquén",
                            "<p>La biblioteca tiene salas de lectura, ludoteca y un auditorio. Abre todos los días.</p>"),
                    new Item("Jornada de vacunación gratuita en las localidades del sur",
                            "<p>Los puntos de vacunación estarán en Usme, Bosa y Ciudad Bolívar. "
                                    + "Solo hay que llevar el documento de identidad y el carné de vacunación, si se tiene.</p>"),
                    new Item("El Jardín Botánico estrena invernadero de orquídeas",
                            "<p>El invernadero reúne más de trescientas especies. La entrada es libre los miércoles.</p>"))),
            new Feed("movilidad", "Movilidad Bogotá", "Tráfico, transporte y obras en la ciudad", 13,
                    "ContenedorMultimedia", true, List.of(
                    new Item("Cierres viales en la avenida Séptima este fin de semana",
                            "<p>El tramo entre las calles 26 y 32 estará cerrado por obras. "
                                    + "Los buses tomarán desvíos por la carrera Décima y la avenida Caracas hasta el lunes.</p>"),
                    new Item("TransMilenio amplía su horario en la troncal de la Caracas",
                            "<p>Los buses saldrán desde las cuatro de la mañana. El cambio empieza el próximo lunes.</p>"),
                    new Item("Pico y placa cambia de horario a partir del lunes",
                            "<p>La restricción irá de seis a nueve de la mañana y de cuatro a siete de la noche. "
                                    + "Los vehículos eléctricos e híbridos seguirán exentos de la medida.</p>"),
                    new Item("Avanza la construcción de la primera línea del metro",
                            "<p>El viaducto ya cruza la avenida Primero de Mayo. Las obras van según el cronograma.</p>"))),
            new Feed("deportes", "Deportes en Bogotá", "Fútbol, ciclismo y atletismo capitalino", 21,
                    "field-item", false, List.of(
                    new Item("Millonarios gana el clásico capitalino en El Campín",
                            "<p>El equipo azul ganó dos a uno con un gol en el último minuto. "
                                    + "Más de treinta mil hinchas llenaron el estadio para ver el partido del domingo.</p>"),
                    new Item("Santa Fe presenta a su nuevo técnico",
                            "<p>El técnico firmó por dos temporadas. Dirigirá su primer entrenamiento el martes.</p>"),
                    new Item("La media maratón de Bogotá reunirá a 45.000 atletas",
                            "<p>La carrera saldrá del parque Simón Bolívar. Habrá puntos de hidratación cada tres kilómetros "
                                    + "y cierres de vías desde las cinco de la mañana.</p>"),
                    new Item("Ciclistas colombianos se preparan en el alto de Patios",
                            "<p>El equipo nacional entrena a más de tres mil metros de altura antes de la temporada europea.</p>"),
                    new Item("Abren inscripciones para las escuelas deportivas del IDRD",
                            "<p>Hay cupos en natación, fútbol y patinaje para niños de seis a diecisiete años. "
                                    + "Las inscripciones se hacen en línea y no tienen costo.</p>"))),
            new Feed("cultura", "Cultura y agenda", "Teatro, música y museos en Bogotá", 34, "hmedia", true, List.of(
                    new Item("Festival Iberoamericano de Teatro llega a 40 escenarios",
                            "<p>Compañías de veinte países presentarán obras en salas, parques y calles. "
                                    + "La programación gratuita incluye funciones en la plaza de La Candelaria.</p>"),
                    new Item("El Museo del Oro abre una exposición sobre la orfebrería muisca",
                            "<p>La muestra reúne ciento veinte piezas. Estará abierta hasta diciembre.</p>"),
                    new Item("Rock al Parque anuncia su cartel de artistas",
                            "<p>El festival tendrá tres días de conciertos gratuitos en el parque Simón Bolívar "
                                    + "con bandas de rock, metal y ska de Colombia y del exterior.</p>"))));

    /**
     * Climate of one city. Each array has twelve entries, January first: mean max and min in °C,
     * humidity in %, wind in km/h, wind direction in degrees and a typical WWO weather code.
     */
    record City(String name, double lat, double lon, int[] maxC, int[] minC, int[] humidity, int[] windKmph,
                int[] windDegree, int[] code) {
    }

    /**
     * Each string is one row of whole numbers in the record's field order (max, min, humidity,
     * wind speed, wind direction, code). Only the first six rows are used: fewer than six throw
     * ArrayIndexOutOfBoundsException, and any extra row is dropped. The length of a row is not
     * checked.
     */
    private static City city(String name, double lat, double lon, String... rows) {
        // Each row is trimmed before it is split on runs of whitespace, so a padded row such as "
        // 6  7  8" parses to 6, 7, 8. A token that is not an integer makes parseInt throw
        // NumberFormatException while the class initializes.
        int[][] r = Arrays.stream(rows)
                .map(row -> Arrays.stream(row.trim().split("\\s+")).mapToInt(Integer::parseInt).toArray())
                .toArray(int[][]::new);
        return new City(name, lat, lon, r[0], r[1], r[2], r[3], r[4], r[5]);
    }

    static final List<City> CITIES = List.of(
            city("Bogotá", 4.598056, -74.075833,
                    "20 20 20 19 19 19 18 19 19 19 19 19",
                    " 6  7  8  9  9  9  8  8  8  8  8  7",
                    "74 74 77 80 80 78 77 76 77 80 82 78",
                    " 9  9  9  8  8 10 12 12 10  8  8  8",
                    "110 110 120 130 130 120 110 110 120 130 130 120",
                    "116 116 176 296 296 119 119 116 176 296 296 116"),
            city("Medellín", 6.244203, -75.581212,
                    "28 28 28 28 28 28 29 29 28 27 27 27",
                    "17 17 17 17 17 17 17 17 17 17 17 17",
                    "68 67 69 71 72 69 65 66 70 74 75 72",
                    " 6  6  6  5  5  6  7  7  6  5  5  6",
                    "340 340 350 350 350 340 330 330 340 350 350 340",
                    "116 116 176 296 296 116 113 113 176 296 296 176"),
            city("Cali", 3.451647, -76.532050,
                    "30 31 30 30 29 30 30 31 30 29 29 29",
                    "19 19 19 19 19 19 18 18 18 18 18 19",
                    "73 72 74 77 78 74 70 69 72 78 79 77",
                    " 8  8  8  7  7  9 11 11  9  7  7  7",
                    "270 270 270 260 260 270 280 280 270 260 260 270",
                    "116 113 176 296 296 116 113 113 116 296 296 176"),
            city("Barranquilla", 10.968540, -74.781320,
                    "31 32 32 33 33 33 33 33 33 32 32 31",
                    "23 23 24 25 25 25 25 25 25 24 24 24",
                    "74 73 74 76 79 79 78 79 80 82 81 78",
                    "22 24 24 19 14 13 15 13 10  9 11 18",
                    "20 20 20 30 40 40 30 40 60 60 40 20",
                    "113 113 113 116 176 176 116 176 353 353 176 116"),
            city("Cartagena", 10.391049, -75.479426,
                    "31 31 31 32 32 32 32 32 32 31 31 31",
                    "23 24 24 25 26 25 25 25 25 25 25 24",
                    "78 77 77 79 80 80 80 80 81 82 82 80",
                    "16 18 18 14 11 10 11 10  8  8  9 13",
                    "20 20 20 30 40 40 30 40 60 60 40 20",
                    "113 113 113 116 176 176 116 176 353 353 176 113"),
            city("Bucaramanga", 7.119349, -73.122742,
                    "27 27 27 27 27 27 28 28 27 26 26 26",
                    "19 19 19 19 19 19 19 19 19 19 19 19",
                    "80 79 80 82 83 81 78 78 81 84 85 83",
                    " 7  7  7  6  6  7  8  8  7  6  6  6",
                    "200 200 200 190 190 200 210 210 200 190 190 200",
                    "116 116 176 296 296 116 116 116 176 296 296 176"));

    /** A place in Bogotá; phone, website and rating may be null. address excludes the city. */
    record Place(String name, String address, String phone, String website, Double rating, double lat, double lng,
                 String... types) {
    }

    static final List<Place> PLACES = List.of(
            new Place("Hospital San Ignacio", "Carrera 7 #40-62", "594 6161", "http://www.husi.org.co/", 4.1,
                    4.628300, -74.064500, "hospital", "health"),
            new Place("Hospital San José", "Calle 10 #18-75", "1 353 8000", "http://www.hospitaldesanjose.org.co/", 3.9,
                    4.607000, -74.085000, "hospital", "health"),
            new Place("Hospital Militar Central", "Transversal 3 #49-00", "1 348 6868", null, 4.0,
                    4.636500, -74.061500, "hospital", "health"),
            new Place("Estación de Policía Chapinero", "Calle 48 #13-20", "1 235 9075", null, 3.6,
                    4.634500, -74.064800, "police"),
            new Place("Estación de Policía La Candelaria", "Calle 11 #4-14", "286 6350", null, null,
                    4.597500, -74.071500, "police"),
            new Place("Estación de Policía Santa Fe", "Calle 20 #5-43", "310 555 1234", "http://www.policia.gov.co/", 3.4,
                    4.609000, -74.070000, "police"),
            new Place("Cajero Bancolombia Parque 93", "Calle 93A #13-24", null, "http://www.bancolombia.com/", null,
                    4.676700, -74.048300, "atm", "finance"),
            new Place("Cajero Davivienda Avenida Jiménez", "Avenida Jiménez #7-65", null, null, 3.8,
                    4.601700, -74.073700, "atm", "finance"),
            new Place("Cajero Banco de Bogotá Calle 26", "Calle 26 #13-19", null, "http://www.bancodebogota.com/", null,
                    4.613000, -74.070500, "atm", "finance"),
            new Place("Restaurante Andrés D.C.", "Calle 82 #12-21", "1 863 7880", "http://www.andrescarnederes.com/", 4.6,
                    4.666900, -74.053100, "restaurant", "food"),
            new Place("Restaurante La Puerta Falsa", "Calle 11 #6-50", "286 5091", null, 4.4,
                    4.597700, -74.073800, "restaurant", "food"),
            new Place("Restaurante Prudencia", "Carrera 2 #11-34", "315 555 8812", "http://www.prudencia.com.co/", 4.7,
                    4.598500, -74.069000, "restaurant", "food"),
            new Place("Supermercado Carulla Calle 45", "Carrera 13 #45-24", "1 651 9494", "http://www.carulla.com/", 4.2,
                    4.632500, -74.066800, "grocery_or_supermarket", "store"),
            new Place("Supermercado Éxito Calle 19", "Calle 19 #7-48", "1 339 6565", "http://www.exito.com/", 4.0,
                    4.608500, -74.072000, "grocery_or_supermarket", "store"),
            new Place("Supermercado Olímpica Teusaquillo", "Carrera 17 #34-20", "232 8844", null, 3.8,
                    4.629000, -74.079000, "grocery_or_supermarket", "store"),
            new Place("Droguería Colsubsidio Chapinero", "Carrera 13 #51-33", "1 742 0100", "http://www.drogueriascolsubsidio.com/", 4.1,
                    4.637200, -74.066800, "pharmacy", "health"),
            new Place("Droguería Cruz Verde Avenida Jiménez", "Avenida Jiménez #8-20", "1 743 3366", null, null,
                    4.601500, -74.076000, "pharmacy", "health"),
            new Place("Farmacia Pasteur Calle 24", "Calle 24 #6-12", "334 5555", "http://www.farmaciaspasteur.com.co/", 3.9,
                    4.611500, -74.069500, "pharmacy", "health"),
            new Place("Parqueadero Calle 45", "Calle 45 #14-10", "320 555 4410", null, 3.5,
                    4.633000, -74.068000, "parking"),
            new Place("Parqueadero Centro Internacional", "Carrera 10 #28-49", "1 281 7722", null, null,
                    4.614500, -74.069200, "parking"),
            new Place("Parqueadero La Candelaria", "Calle 12B #4-30", null, null, 3.2,
                    4.599800, -74.072600, "parking"));
}
